/*
 * Sends the flag and package names given at construction to the service's setWhiteList and keeps
 * its result code in mRet; param is ignored.
 */
package com.dorsaza.upos.sdk.action.base;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Sets the app white list; the service's result code (Integer) goes to mRet.
 */
public class SetWhiteListAction extends Action {

	private static final String TAG = "SetWhiteListAction";
	private int mFlag;
	private String[] mPackageNames;

	public SetWhiteListAction(int flag, String[] packageNames) {
		mFlag = flag;
		mPackageNames = packageNames;
	}

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			// The int return is boxed into mRet, so callers cast getRet() to Integer.
			mRet = MainAction.getAction().getService().setWhiteList(mFlag, mPackageNames);
		} catch (RemoteException e) {
			Log.e(TAG, "SetWhiteListAction with remote exception", e);
			throw new CallServiceException();
		}
	}
}
