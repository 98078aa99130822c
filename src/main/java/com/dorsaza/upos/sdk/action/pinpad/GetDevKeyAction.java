/*
 * Retrieves device key data from the pin pad as a Bundle and stores it in mRet. If the engine, the
 * pin pad or the returned Bundle is null, execute ends without touching mRet, so on those paths
 * mRet keeps its earlier value. A RemoteException becomes CallServiceException.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

public class GetDevKeyAction extends Action {

	private static final String TAG = "GetDevKeyAction";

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

			Bundle ret = pinpad.getDeviceKey();

			if (ret == null) {
				return;
			}

			// The Bundle reference itself is stored, not a copy, so whoever reads mRet shares that
			// object.
			mRet = ret;

		} catch (RemoteException e) {
			Log.e(TAG, TAG + " with remote exception", e);
			throw new CallServiceException();
		}
	}

}
