/*
 * Sends a ping request for an address with a timeout to the remote network handler and delivers
 * the outcome only through OnPingListener; unlike open and close, nothing is written to mRet here.
 * A RemoteException while getting the handler or sending the ping is logged and rethrown as
 * CallServiceException.
 */
package com.dorsaza.upos.sdk.action.network;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.OnPingListener;
import com.dorsaza.upos.uapi.network.NetWorkHandler;
import com.dorsaza.upos.uapi.network.NetWorkListener;
import com.dorsaza.upos.uapi.network.NetWorkListener$Stub;

public class PingAction extends Action {
	private static final String TAG = "PingAction";
	private String mServerIp;
	private int mTimeout;
	private OnPingListener mListener;
	
	public PingAction(String serverIp, int timeout, OnPingListener listener) {
		mServerIp = serverIp;
		mTimeout = timeout;
		mListener = listener;
	}

	@Override
	public void execute(String tag) throws CallServiceException {
		NetWorkHandler handler = null;
		try {
			handler = MainAction.getAction().getService().getNetWorkHandler();
		} catch (RemoteException e) {
			Log.e(TAG, "ping with remote exception", e);
			throw new CallServiceException();
		}
		
		NetWorkListener listener = new NetworkListenerImpl(mListener);
		try {
			// The server address and timeout are passed through unchanged; their format and unit
			// are set by the service, not checked here.
			handler.ping(mServerIp, mTimeout, listener);
		} catch (RemoteException e) {
			Log.e(TAG, "ping with remote exception", e);
			throw new CallServiceException();
		}
	}
	
	/**
	 * Relays onPingResult to the SDK listener and logs an error for the other three callbacks,
	 * which a ping request should not trigger.
	 */
	private class NetworkListenerImpl extends NetWorkListener$Stub {
		private OnPingListener mInnerListener;
		
		public NetworkListenerImpl(OnPingListener l) {
			mInnerListener = l;
		}

		public void onOpenResult(int result) throws RemoteException {
			Log.e(TAG, "onOpenResult can not return here");
		}

		public void onPingResult(int result) throws RemoteException {
			mInnerListener.onPingResult(result);
		}

		public void onScanWifiResult(int result, Bundle wifiSpots) throws RemoteException {
			Log.e(TAG, "onScanWifiResult can not return here");
		}
		
		public void onCloseResult(int result) throws RemoteException {
			Log.e(TAG, "onCloseResult can not return here");
		}

	}

}
