/*
 * Asks the remote network handler to close the link of the chosen type and reports the outcome
 * twice: the synchronous return code goes into mRet, and the later close result is relayed to the
 * caller's OnCloseNetworkListener. Fetching the handler and calling close are guarded separately,
 * and a RemoteException at either step is logged and rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.network;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.NetworkTypeEnum;
import com.dorsaza.upos.sdk.network.OnCloseNetworkListener;
import com.dorsaza.upos.uapi.network.NetWorkHandler;
import com.dorsaza.upos.uapi.network.NetWorkListener;
import com.dorsaza.upos.uapi.network.NetWorkListener$Stub;

public class CloseAction extends Action {
	private static final String TAG = "CloseAction";
	private NetworkTypeEnum mType;
	private OnCloseNetworkListener mListener;
	
	public CloseAction(NetworkTypeEnum type, OnCloseNetworkListener listener) {
		mType = type;
		mListener = listener;
	}

	@Override
	public void execute(String tag) throws CallServiceException {
		NetWorkHandler handler = null;
		try {
			handler = MainAction.getAction().getService().getNetWorkHandler();
		} catch (RemoteException e) {
			Log.e(TAG, "close with remote exception", e);
			throw new CallServiceException();
		}
		
		// A fresh binder stub is built for each call so the service can call back into this
		// process; only its close callback does anything.
		NetWorkListener listener = new NetworkListenerImpl(mListener);
		try {
			// The enum is converted to the int that the service interface takes.
			mRet = handler.close(mType.toInt(), listener);
		} catch (RemoteException e) {
			Log.e(TAG, "close with remote exception", e);
			throw new CallServiceException();
		}
	}
	
	/**
	 * Adapts the shared callback interface to OnCloseNetworkListener; the other three callbacks
	 * only log an error.
	 */
	private class NetworkListenerImpl extends NetWorkListener$Stub {
		private OnCloseNetworkListener mInnerListener;
		
		public NetworkListenerImpl(OnCloseNetworkListener l) {
			mInnerListener = l;
		}

		public void onOpenResult(int result) throws RemoteException {
			Log.e(TAG, "onPingResult can not return here");
		}

		public void onPingResult(int result) throws RemoteException {
			Log.e(TAG, "onPingResult can not return here");
		}

		public void onScanWifiResult(int result, Bundle wifiSpots) throws RemoteException {
			Log.e(TAG, "onScanWifiResult can not return here");
		}
		
		public void onCloseResult(int result) throws RemoteException {
			mInnerListener.onCloseResult(result);
		}
		
	}

}
