/*
 * Sends a Bundle of pin pad settings through setPinpadDisInfo and stores the integer result in
 * mRet. A null engine, pin pad or Bundle each give -1. The pin pad and Bundle cases share one test
 * and one log line, so the log does not say which of the two was null.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

public class SetPinPadInfoAction extends Action {
	
	private static final String TAG = "SetPinPadInfoAction";
	private Bundle pinPadInfo;
	
	public SetPinPadInfoAction(Bundle pinPadInfo) {
		super();
		this.pinPadInfo = pinPadInfo;
	}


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
			
			// The Bundle is checked only after the engine, so a null Bundle still causes an engine
			// and pin pad lookup.
			if (pinpad == null || pinPadInfo == null) {
				Log.e(TAG, "SetPinPadInfoAction pinpad or bundle is null");
				mRet = -1;
				return;
			}

			mRet = pinpad.setPinpadDisInfo(pinPadInfo);
			
		} catch (Exception e) {
			Log.e(TAG, TAG + " with exception", e);
			throw new CallServiceException();
		}
	}

}
