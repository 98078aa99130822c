/*
 * Writes a master key, given as raw bytes, to the pin pad through setMasterKey and stores the
 * integer result in mRet. The array is held by reference from construction until execute, so
 * changes made to it in between reach the service. A missing engine or pin pad gives -1, and a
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

public class SetMasterKeyAction extends Action {

	private static final String TAG = "SetMasterKeyAction";
	private byte[] masterKey;
	
	public SetMasterKeyAction(byte[] masterKey) {
		super();
		this.masterKey = masterKey;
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
			if (pinpad == null) {
				mRet = -1;
				Log.e(TAG, "pinpad is null");
				return;
			}

			// masterKey is passed on without a null or length check.
			mRet = pinpad.setMasterKey(masterKey);
		} catch (RemoteException e) {
			Log.e(TAG, TAG + " with remote exception", e);
			throw new CallServiceException();
		}
	}

}
