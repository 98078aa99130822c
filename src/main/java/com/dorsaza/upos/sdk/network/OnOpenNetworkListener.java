/*
 * Callback that receives an integer result code for opening a network connection.
 */
package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.ListenerInterface;

public interface OnOpenNetworkListener extends ListenerInterface {
	public void onOpenResult(int ret);
}
