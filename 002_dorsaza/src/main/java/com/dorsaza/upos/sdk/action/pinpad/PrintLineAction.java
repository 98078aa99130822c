/*
 * Sends a text and a position to the pin pad's ppDispText call. Nothing is placed in mRet on any
 * path, so callers get no success signal. A missing engine or pin pad is only logged, and a
 * RemoteException becomes CallServiceException.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

public class PrintLineAction extends Action {

	private static final String TAG = "PrintLineAction";
	private String text;
	private int position;
	
	public PrintLineAction(String text, int position) {
		super();
		this.text = text;
		this.position = position;
	}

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

			// Any result of the call is discarded. text and position are passed through without
			// checks.
			pinpad.ppDispText(text, position);
		} catch (RemoteException e) {
			Log.e(TAG, "ppdisptext with remote exception", e);
			throw new CallServiceException();
		}
	}

}
