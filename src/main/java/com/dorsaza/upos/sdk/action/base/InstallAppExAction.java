/*
 * Passes the stored Bundle and a new binder callback to the service's installAppEx. The install
 * result reaches the listener through that callback, not through mRet, which this action never
 * sets.
 */
package com.dorsaza.upos.sdk.action.base;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.system.OnInstallAppListenerImpl;
import com.dorsaza.upos.uapi.engine.OnInstallAppListener$Stub;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Installs an app described by the Bundle; the result reaches the listener.
 */
public class InstallAppExAction extends Action {

	private static final String TAG = "InstallAppExAction";
	private Bundle mBundle;
	private OnInstallAppListenerImpl mListener;

	public InstallAppExAction(Bundle bundle, OnInstallAppListenerImpl listener) {
		mBundle = bundle;
		mListener = listener;
	}

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			MainAction.getAction().getService().installAppEx(mBundle, new OnInstallAppListener$Stub() {
				@Override
				public void onInstallAppResult(int result, Bundle bundle) throws RemoteException {
					// A null listener is allowed: the result is then dropped instead of raising a
					// NullPointerException inside the callback.
					if (mListener != null) {
						mListener.onInstallAppResult(result, bundle);
					}
				}
			});
		} catch (RemoteException e) {
			Log.e(TAG, "InstallAppExAction with remote exception", e);
			// A remote failure is logged and rethrown as CallServiceException.
			throw new CallServiceException();
		}
	}
}
