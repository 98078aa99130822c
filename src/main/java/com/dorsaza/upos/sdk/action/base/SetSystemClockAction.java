/*
 * Passes the date-time string given at construction unchanged to the device service's
 * setSystemClock, logging a remote failure and rethrowing it as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.base;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;

public class SetSystemClockAction extends Action {

	private static final String TAG = "SetSystemClockAction";
	
	private String mDateTime;
	
	public SetSystemClockAction(String dateTime) {
		mDateTime = dateTime;
	}
	
	@Override
	public void execute(String cmd) throws CallServiceException {
		try {
			// The service comes from MainAction, so it must be connected first.
			MainAction.getAction().getService().setSystemClock(mDateTime);
		} catch (RemoteException e) {
			Log.e(TAG, "setsystemclock with remote exception", e);
			throw new CallServiceException();
		}
	}

}
