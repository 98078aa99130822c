/*
 * Asks the remote EMV handler to clear its log table and keeps the handler's return value in the
 * inherited mRet; a RemoteException from the call is logged with its stack trace and rethrown as a
 * CallServiceException.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.emv.EmvHandler;

/**
 * 清除EMV日志表
 */
public class ClearLogAction extends Action {

	/** TAG */
	private static final String TAG = "ClearLogAction";

	@Override
	public void execute(String data) throws CallServiceException {
		try {
			EmvHandler emvHandler = MainAction.getAction().getService().getEmvHandler();
			mRet = emvHandler.clearLog();
		} catch (RemoteException e) {
			Log.e(TAG, "clearlog with remote exception", e);
			throw new CallServiceException();
		}
	}


}
