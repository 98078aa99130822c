/*
 * Sends the bytes given at construction through the modem driver of the service held by MainAction
 * and keeps the driver's return in mRet. A RemoteException is logged and rethrown as
 * CallServiceException, dropping its cause.
 */
package com.dorsaza.upos.sdk.action.modem;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Sends data over the modem line; the result is an Integer.
 */
public class SendAction extends Action {

	private static final String TAG = "SendAction";
	private byte[] data;

	public SendAction(byte[] data) {
		this.data = data;
	}

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			mRet = MainAction.getAction().getService().getModemDriver().send(data);
		} catch (RemoteException e) {
			Log.e(TAG, "modem send with remote exception", e);
			throw new CallServiceException();
		}
	}
}
