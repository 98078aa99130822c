/*
 * Has the pin pad generate a device key and stores the integer result of generateDeviceKey in
 * mRet. -1 is stored when the engine or pin pad is missing. Any RemoteException is logged and
 * rethrown as a CallServiceException that does not carry the original as cause.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

public class GenerateDevKeyAction extends Action {

	private static final String TAG = "GenerateDevKeyAction";

	@Override
	public void execute(String params) throws CallServiceException {
		try {
			DeviceServiceEngine engine = MainAction.getInstance().getEngine();

			if (engine == null) {
				mRet = -1;
				Log.e(TAG, "engine is null");
				return;
			}

			PinPad pinpad = engine.getPinPad();
			if (pinpad == null) {
				mRet = -1;
				Log.e(TAG, "pinpad is null");
				return;
			}

			mRet = pinpad.generateDeviceKey();
		} catch (RemoteException e) {
			Log.e(TAG, TAG + " with remote exception", e);
			throw new CallServiceException();
		}
	}

}
