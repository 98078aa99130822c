/*
 * Asks the remote network handler to open a link of the chosen type, storing the synchronous
 * return code in mRet and relaying the later open result to the caller's OnOpenNetworkListener.
 * Obtaining the handler and calling open are guarded separately; a RemoteException at either step
 * is logged and rethrown as CallServiceException, so a failed handler lookup never reaches open.
 */
package com.dorsaza.upos.sdk.action.network;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.NetworkTypeEnum;
import com.dorsaza.upos.sdk.network.OnOpenNetworkListener;
import com.dorsaza.upos.uapi.network.NetWorkHandler;
import com.dorsaza.upos.uapi.network.NetWorkListener;
import com.dorsaza.upos.uapi.network.NetWorkListener$Stub;

public class OpenAction extends Action {
	private static final String TAG = "OpenAction";
	private NetworkTypeEnum mType;
	private OnOpenNetworkListener mListener;
	
	public OpenAction(NetworkTypeEnum type, OnOpenNetworkListener listener) {
		mType = type;
		mListener = listener;
	}

	@Override
	public void execute(String tag) throws CallServiceException {
		NetWorkHandler handler = null;
		try {
			handler = MainAction.getAction().getService().getNetWorkHandler();
		} catch (RemoteException e) {
			Log.e(TAG, "network open with remote exception", e);
			throw new CallServiceException();
		}
		
		// A new stub per call gives the service a binder to call back on; it wraps the listener
		// given at construction.
		NetWorkListener listener = new NetworkListenerImpl(mListener);
		try {
			mRet = handler.open(mType.toInt(), listener);
		} catch (RemoteException e) {
			Log.e(TAG, "network open with remote exception", e);
			throw new CallServiceException();
		}
	}
	
	/**
	 * Forwards only onOpenResult to the SDK listener; ping, scan and close callbacks are not
	 * expected for an open request and just log an error.
	 */
	private class NetworkListenerImpl extends NetWorkListener$Stub {
		private OnOpenNetworkListener mInnerListener;
		
		public NetworkListenerImpl(OnOpenNetworkListener l) {
			mInnerListener = l;
		}

		public void onOpenResult(int result) throws RemoteException {
			mInnerListener.onOpenResult(result);
		}

		public void onPingResult(int result) throws RemoteException {
			Log.e(TAG, "onPingResult can not return here");
		}

		public void onScanWifiResult(int result, Bundle wifiSpots) throws RemoteException {
			Log.e(TAG, "onScanWifiResult can not return here");
		}
		
		public void onCloseResult(int result) throws RemoteException {
			Log.e(TAG, "onCloseResult can not return here");
		}

	}

}
