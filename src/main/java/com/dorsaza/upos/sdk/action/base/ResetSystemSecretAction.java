/*
 * Calls resetSystemSecret on the service held by MainAction. The call takes no arguments and
 * returns nothing, so mRet is never set and param is ignored. A remote failure is logged and
 * rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.base;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Asks the service to reset the system secret.
 */
public class ResetSystemSecretAction extends Action {

	private static final String TAG = "ResetSystemSecretAction";

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			MainAction.getAction().getService().resetSystemSecret();
		} catch (RemoteException e) {
			Log.e(TAG, "ResetSystemSecretAction with remote exception", e);
			throw new CallServiceException();
		}
	}
}
