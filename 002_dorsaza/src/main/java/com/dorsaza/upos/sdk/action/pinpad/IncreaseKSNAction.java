/*
 * Asks the pin pad to advance a key serial number, selected by the integer mode inside the
 * PinPadMode given to the constructor, and stores the service's answer in mRet. A null mode,
 * engine or pin pad each set mRet to false before returning, so every path that does not throw
 * leaves a value in mRet.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.device.pinpad.PinPadMode;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

public class IncreaseKSNAction extends Action {
	private static final String TAG = "IncreaseKSNAction";
	/**
	 * Only the integer from getMode() reaches the service; the object itself is never sent.
	 */
	private PinPadMode ksnRequest;
	
	public IncreaseKSNAction(PinPadMode mode) {
		super();
		this.ksnRequest = mode;
	}

	@Override
	public void execute(String params) throws CallServiceException {
		try {
			// Checked before the engine is fetched, so a null mode never touches the service.
			if (null == ksnRequest) {
				mRet = false;
				Log.e(TAG, TAG + ",parameter is error");
				return;
			}
			
			DeviceServiceEngine engine = MainAction
					.getInstance().getEngine();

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

			Log.e(TAG, TAG + " type:" + ksnRequest.getMode());
			mRet = pinpad.increaseKSN(ksnRequest.getMode());

		} catch (RemoteException e) {
			Log.e(TAG, TAG + " with remote exception", e);
			throw new CallServiceException();
		}
	}

}
