/*
 * Passes the caller's buffer to the modem driver's recv and keeps the returned count in mRet. A
 * RemoteException becomes CallServiceException.
 */
package com.dorsaza.upos.sdk.action.modem;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Receives into the caller's buffer; the result is the Integer count received.
 */
public class RecvAction extends Action {

	private static final String TAG = "RecvAction";
	private byte[] buffer;

	public RecvAction(byte[] buffer) {
		this.buffer = buffer;
	}

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			// mRet holds only the count. The bytes themselves go into the array passed to the
			// constructor.
			mRet = MainAction.getAction().getService().getModemDriver().recv(buffer);
		} catch (RemoteException e) {
			Log.e(TAG, "modem recv with remote exception", e);
			throw new CallServiceException();
		}
	}
}
