/*
 * Hangs up through the modem driver of the service held by MainAction. Nothing is written to mRet,
 * and a RemoteException is rethrown as CallServiceException, with the cause kept only in the log.
 */
package com.dorsaza.upos.sdk.action.modem;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Hangs the modem up.
 */
public class DisconnectAction extends Action {

	private static final String TAG = "DisconnectAction";

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			MainAction.getAction().getService().getModemDriver().disconnect();
		} catch (RemoteException e) {
			Log.e(TAG, "modem disconnect with remote exception", e);
			throw new CallServiceException();
		}
	}
}
