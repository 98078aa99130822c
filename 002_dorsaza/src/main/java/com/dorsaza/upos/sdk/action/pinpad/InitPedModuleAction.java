/*
 * Initialises the pin pad for a given type by passing PinPadTypeEnum.toInt() to initPinPad, and
 * stores the service's integer result in mRet. A missing engine or pin pad sets mRet to -1
 * instead. A RemoteException is logged and rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.pinpad.PinPadTypeEnum;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

public class InitPedModuleAction extends Action {
	private static final String TAG = "InitPedModuleAction";
	private PinPadTypeEnum padType;
	
	public InitPedModuleAction(PinPadTypeEnum type) {
		super();
		this.padType = type;
	}

	@Override
	public void execute(String params) throws CallServiceException {
		try {
			DeviceServiceEngine engine = MainAction
					.getInstance().getEngine();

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

			// padType is not null-checked, so a null type given to the constructor throws
			// NullPointerException here, and that exception is not caught by the RemoteException
			// handler.
			mRet = pinpad.initPinPad(padType.toInt());

		} catch (RemoteException e) {
			Log.e(TAG, "initpinpad with remote exception", e);
			throw new CallServiceException();
		}
	}

}
