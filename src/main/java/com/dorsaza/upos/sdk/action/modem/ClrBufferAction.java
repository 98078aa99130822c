/*
 * Clears the modem buffers through the modem driver of the service held by MainAction. Nothing is
 * written to mRet, and a RemoteException becomes CallServiceException without its cause.
 */
package com.dorsaza.upos.sdk.action.modem;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Clears the modem's data buffers.
 */
public class ClrBufferAction extends Action {

	private static final String TAG = "ClrBufferAction";

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			MainAction.getAction().getService().getModemDriver().clrBuffer();
		} catch (RemoteException e) {
			Log.e(TAG, "modem clrBuffer with remote exception", e);
			throw new CallServiceException();
		}
	}
}
