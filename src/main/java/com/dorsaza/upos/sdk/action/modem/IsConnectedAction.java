/*
 * Queries the modem driver of the service held by MainAction and stores its answer, boxed, in
 * mRet. A RemoteException is logged and rethrown as CallServiceException, and mRet is then left
 * untouched by this call.
 */
package com.dorsaza.upos.sdk.action.modem;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Asks whether the modem holds a line; the result is a Boolean.
 */
public class IsConnectedAction extends Action {

	private static final String TAG = "IsConnectedAction";

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			mRet = MainAction.getAction().getService().getModemDriver().isConnected();
		} catch (RemoteException e) {
			Log.e(TAG, "modem isConnected with remote exception", e);
			throw new CallServiceException();
		}
	}
}
