/*
 * Fetches the device serial number through the service engine held by the shared MainAction
 * instance.
 */
package com.dorsaza.upos.sdk.action.base;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Stores the "sn" entry of getDevInfo in mRet.
 */
public class ReadSNAction extends Action {

	private static final String TAG = "ReadSNAction";
	
	@Override
	public void execute(String cmd) throws CallServiceException {
		String sn = null;
		Bundle bundle;
		try {
			// The engine comes from MainAction's connection, so the service must already be
			// connected before this runs.
			bundle = MainAction.getAction().getService().getDevInfo();
			if (bundle != null) {
				sn = (String)bundle.get("sn");
			}
		} catch (RemoteException e) {
			// Remote failures reach the caller as CallServiceException.
			Log.e(TAG, "getdevinfo with remote exception", e);
			throw new CallServiceException();
		}
		
		// mRet is null when getDevInfo returns no bundle or the bundle holds no sn entry.
		mRet = sn;
	}

}
