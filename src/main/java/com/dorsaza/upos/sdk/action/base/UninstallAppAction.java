/*
 * Asks the device service to uninstall the named package, with the outcome reported through the
 * given listener.
 */
package com.dorsaza.upos.sdk.action.base;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.engine.OnUninstallAppListener;

public class UninstallAppAction extends Action {

	private static final String TAG = "UninstallAppAction";
	private String mpackageName;
	private OnUninstallAppListener mListener;
	
	public UninstallAppAction(String packageName, 
			OnUninstallAppListener listener){
		mpackageName = packageName;
		mListener = listener;
	}
	
	@Override
	public void execute(String param) throws CallServiceException {
		try {
			// The call returns without storing anything in mRet, so callers learn the uninstall
			// result only through mListener.
			MainAction.getAction().getService().uninstallApp(mpackageName, mListener);
		} catch (RemoteException e) {
			Log.e(TAG, "UninstallAppAction with remote exception", e);
			throw new CallServiceException();
		}
	}
}
