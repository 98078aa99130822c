/*
 * Starts a Wi-Fi scan on the remote network handler and converts the result bundle into a list of
 * WifiSpotEntity objects for the caller's ScanListener. Nothing is written to mRet; the scan
 * outcome arrives only through the callback.
 */
package com.dorsaza.upos.sdk.action.network;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.ScanListener;
import com.dorsaza.upos.sdk.network.WifiSpotEntity;
import com.dorsaza.upos.uapi.network.NetWorkHandler;
import com.dorsaza.upos.uapi.network.NetWorkListener;
import com.dorsaza.upos.uapi.network.NetWorkListener$Stub;

import java.util.ArrayList;
import java.util.List;

public class ScanWifiIDAction extends Action {
	private static final String TAG = "ScanWifiIDAction";
	private ScanListener mListener;
	
	public ScanWifiIDAction(ScanListener listener) {
		mListener = listener;
	}

	@Override
	public void execute(String tag) throws CallServiceException {
		NetWorkHandler handler = null;
		try {
			handler = MainAction.getAction().getService().getNetWorkHandler();
		} catch (RemoteException e) {
			Log.e(TAG, "scanwifi with remote exception", e);
			throw new CallServiceException();
		}
		
		NetWorkListener listener = new NetworkListenerImpl(mListener);
		try {
			handler.scanWifi(listener);
		} catch (RemoteException e) {
			Log.e(TAG, "scanwifi with remote exception", e);
			throw new CallServiceException();
		}
	}
	
	/**
	 * Adapts the service callback to ScanListener; open, ping and close callbacks only log an
	 * error.
	 */
	private class NetworkListenerImpl extends NetWorkListener$Stub {
		private ScanListener mInnerListener;
		
		public NetworkListenerImpl(ScanListener l) {
			mInnerListener = l;
		}

		public void onOpenResult(int result) throws RemoteException {
			Log.e(TAG, "onOpenResult can not return here");
		}

		public void onPingResult(int result) throws RemoteException {
			Log.e(TAG, "onPingResult can not return here");
		}

		public void onScanWifiResult(int result, Bundle wifiSpots) throws RemoteException {
			// A null bundle is passed on as a null list, while an empty bundle gives an empty
			// list, so listeners must handle both.
			List<WifiSpotEntity> entitys = null;
			if (wifiSpots != null) {
				entitys = new ArrayList<WifiSpotEntity>();
				
				// Each key is taken as a BSSID and its string value as the SSID, one entity per
				// key; a bundle with two keys yields two entities even if both share one SSID.
				// Order follows the bundle's key set.
				for (String key : wifiSpots.keySet()) {
					WifiSpotEntity entity = new WifiSpotEntity();
					entity.setBssid(key);
					entity.setSsid(wifiSpots.getString(key));
					entitys.add(entity);
				}
			}
			
			mInnerListener.onScanWifiResult(result, entitys);
		}
		
		public void onCloseResult(int result) throws RemoteException {
			Log.e(TAG, "onCloseResult can not return here");
		}

	}

}
