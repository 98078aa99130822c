/*
 * Fetches a random value from the pin pad, reached through the engine held by the MainAction
 * singleton, and stores it in mRet. When the engine or pin pad is missing, execute only logs and
 * returns, leaving mRet unset. Remote failures surface as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

public class GetRandomAction extends Action {

	private static final String TAG = "GetRandomAction";

	@Override
	public void execute(String params) throws CallServiceException {
		try {
			DeviceServiceEngine engine = MainAction.getInstance().getEngine();

			if (engine == null) {
				Log.e(TAG, "engine is null");
				return;
			}

			PinPad pinpad = engine.getPinPad();
			if (pinpad == null) {
				Log.e(TAG, "pinpad is null");
				return;
			}

			// The service's result is stored exactly as returned, with no null or length check.
			mRet = pinpad.getRandom();
			
		} catch (RemoteException e) {
			Log.e(TAG, "getrandom with remote exception", e);
			throw new CallServiceException();
		}
	}

}
