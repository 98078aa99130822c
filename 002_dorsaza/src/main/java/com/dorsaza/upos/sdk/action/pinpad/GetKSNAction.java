/*
 * Reads the key serial numbers from the pin pad and returns them in mRet as a map with the keys
 * "ICKSN", "PINKSN" and "TKKSN". The engine and pin pad come through the MainAction singleton. If
 * either of them, or the Bundle returned by the service, is null, execute returns without setting
 * mRet. A RemoteException is logged and rethrown as CallServiceException.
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

import java.util.HashMap;
import java.util.Map;

public class GetKSNAction extends Action {

	private static final String TAG = "GetKSNAction";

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

			Bundle ret = pinpad.getKSN();
			if (ret == null) {
				return;
			}

			Map<String, String> ksn = new HashMap<String, String>();

			// Each key missing from the Bundle is stored as an empty string, so the map always
			// holds all three keys and no null values. For example, a Bundle holding only PINKSN
			// gives ICKSN "" and TKKSN "".
			String data = ret.getString("ICKSN");
			if (data == null) {
				data = "";
			}
			ksn.put("ICKSN", data);

			data = ret.getString("PINKSN");
			if (data == null) {
				data = "";
			}
			ksn.put("PINKSN", data);

			data = ret.getString("TKKSN");
			if (data == null) {
				data = "";
			}
			ksn.put("TKKSN", data);

			mRet = ksn;

		} catch (RemoteException e) {
			Log.e(TAG, "ReadSNAction with remote exception", e);
			throw new CallServiceException();
		}
	}

}
