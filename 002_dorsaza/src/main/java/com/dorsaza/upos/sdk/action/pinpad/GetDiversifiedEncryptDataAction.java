/*
 * Asks the pin pad service to encrypt diversifiedData with the key in slot keyIndex, diversified
 * by diversifyFactor, and places the returned string in mRet. After checking its inputs, execute
 * gets the engine from the MainAction singleton and the PinPad from the engine, then makes one
 * remote call. Each missing link leaves "" in mRet.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

public class GetDiversifiedEncryptDataAction extends Action {

	private static final String TAG = "GetDiversifiedEncryptDataAction";
	private String diversifiedData = null;
	private String diversifyFactor = null;
	/**
	 * Same -1 marker as a missing index, so slot -1 itself can never be requested through this
	 * action.
	 */
	private int keyIndex = -1;

	public GetDiversifiedEncryptDataAction(int keyIndex,
			String diversifiedData, String diversifyFactor) {
		super();
		this.diversifiedData = diversifiedData;
		this.diversifyFactor = diversifyFactor;
		this.keyIndex = keyIndex;
	}

	@Override
	public void execute(String params) throws CallServiceException {
		try {
			// Bad parameters only log and return, and mRet is not written on this path, unlike the
			// engine and pin pad checks below, which store "".
			if (null == diversifiedData || null == diversifyFactor
					|| -1 == keyIndex) {
				Log.e(TAG, TAG + ",parameter is error");
				return;
			}

			DeviceServiceEngine engine = MainAction.getInstance().getEngine();

			if (engine == null) {
				mRet = "";
				Log.e(TAG, "engine is null");
				return;
			}

			PinPad pinpad = engine.getPinPad();
			if (pinpad == null) {
				mRet = "";
				Log.e(TAG, "pinpad is null");
				return;
			}

			mRet = pinpad.getDiversifiedEncryptData(keyIndex, diversifiedData,
					diversifyFactor);

		} catch (RemoteException e) {
			Log.e(TAG, TAG + " with remote exception", e);
			throw new CallServiceException();
		}
	}

}
