/*
 * Sends the on/off flag fixed at construction to the service's setChargeDisplayMode; nothing is
 * stored in mRet and param is ignored.
 */
package com.dorsaza.upos.sdk.action.base;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Turns the charge display mode on or off.
 */
public class SetChargeDisplayModeAction extends Action {

	private static final String TAG = "SetChargeDisplayModeAction";
	private boolean mIsOpen;

	public SetChargeDisplayModeAction(boolean isOpen) {
		mIsOpen = isOpen;
	}

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			MainAction.getAction().getService().setChargeDisplayMode(mIsOpen);
		} catch (RemoteException e) {
			// Logged and rethrown as CallServiceException, so the caller learns that the mode may
			// not have changed.
			Log.e(TAG, "SetChargeDisplayModeAction with remote exception", e);
			throw new CallServiceException();
		}
	}
}
