/*
 * Fetches the UAPI call statistics from the service held by MainAction and stores the array in
 * mRet, for the caller to read after execute; param is ignored.
 */
package com.dorsaza.upos.sdk.action.base;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Stores the service's UAPI call statistics (String[]) in mRet.
 */
public class GetUAPIStatisticAction extends Action {

	private static final String TAG = "GetUAPIStatisticAction";

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			mRet = MainAction.getAction().getService().getUAPIStatistic();
		} catch (RemoteException e) {
			Log.e(TAG, "GetUAPIStatisticAction with remote exception", e);
			// A remote failure becomes CallServiceException.
			throw new CallServiceException();
		}
	}
}
