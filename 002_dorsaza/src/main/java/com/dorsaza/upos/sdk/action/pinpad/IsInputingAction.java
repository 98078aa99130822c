/*
 * Asks the pin pad whether it is currently taking input and stores the boolean answer in mRet. If
 * the engine or pin pad cannot be obtained, mRet is false, which a caller cannot tell apart from a
 * real "not inputting" answer. Remote failures become CallServiceException.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

public class IsInputingAction extends Action {

	private static final String TAG = "IsInputingAction";

	@Override
	public void execute(String params) throws CallServiceException {
		try {
			DeviceServiceEngine engine = MainAction.getInstance().getEngine();

			if (engine == null) {
				mRet = false;
				Log.e(TAG, "engine is null");
				return;
			}

			PinPad pinpad = engine.getPinPad();
			if (pinpad == null) {
				mRet = false;
				Log.e(TAG, "pinpad is null");
				return;
			}

			mRet = pinpad.isInputting();

		} catch (RemoteException e) {
			Log.e(TAG, "isInputting with remote exception", e);
			throw new CallServiceException();
		}
	}

}
