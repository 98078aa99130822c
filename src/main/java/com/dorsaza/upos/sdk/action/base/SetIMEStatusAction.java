/*
 * Passes the stored IME status, converted with toInt(), to the device service and turns a remote
 * failure into a CallServiceException.
 */
package com.dorsaza.upos.sdk.action.base;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.system.IMEStatus;

public class SetIMEStatusAction extends Action {

	private static final String TAG = "SetIMEStatusAction";
	private IMEStatus mStatus;
	
	public SetIMEStatusAction(IMEStatus status){
		mStatus = status;
	}
	
	@Override
	public void execute(String param) throws CallServiceException {
		try {
			// Nothing is written to mRet, so this action has no result for the caller.
			MainAction.getAction().getService().setIMEStatus(mStatus.toInt());
		} catch (RemoteException e) {
			Log.e(TAG, "setimestatus with remote exception", e);
			throw new CallServiceException();
		}
	}
}
