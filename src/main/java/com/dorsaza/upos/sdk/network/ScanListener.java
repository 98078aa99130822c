/*
 * Callback that receives a Wi-Fi scan's integer result code together with the list of
 * WifiSpotEntity entries found.
 */
package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.ListenerInterface;

import java.util.List;

public interface ScanListener extends ListenerInterface {
	/**
	 * Scan the call back results
	 */
	public void onScanWifiResult(int ret, List<WifiSpotEntity> list);
}
