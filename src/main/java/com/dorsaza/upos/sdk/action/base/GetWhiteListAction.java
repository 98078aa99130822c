/*
 * Fetches the app white list from the service held by MainAction and stores the returned array in
 * mRet; param is ignored, and a remote failure is logged and rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.base;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Stores the service's app white list (String[]) in mRet.
 */
public class GetWhiteListAction extends Action {

	private static final String TAG = "GetWhiteListAction";

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			mRet = MainAction.getAction().getService().getWhiteList();
		} catch (RemoteException e) {
			Log.e(TAG, "GetWhiteListAction with remote exception", e);
			throw new CallServiceException();
		}
	}
}
