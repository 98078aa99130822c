/*
 * Passes the configuration bundle unchanged to the modem driver's initModem. The driver's answer
 * is not stored, so this action never sets mRet. A RemoteException is rethrown as
 * CallServiceException.
 */
package com.dorsaza.upos.sdk.action.modem;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Hands the modem its configuration (keys in modem.ConfigEntity).
 */
public class InitModemAction extends Action {

	private static final String TAG = "InitModemAction";
	/**
	 * Stored by reference, so changes made to the bundle before execute runs are what the driver
	 * receives.
	 */
	private Bundle config;

	public InitModemAction(Bundle config) {
		this.config = config;
	}

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			MainAction.getAction().getService().getModemDriver().initModem(config);
		} catch (RemoteException e) {
			Log.e(TAG, "modem initModem with remote exception", e);
			throw new CallServiceException();
		}
	}
}
