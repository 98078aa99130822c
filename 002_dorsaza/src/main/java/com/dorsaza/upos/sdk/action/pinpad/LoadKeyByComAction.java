/*
 * Calls loadKeyByCom on the pin pad for slot keyIndex, passing the key type as
 * MainKeyTypeEnum.toInt(), and stores the service's integer result in mRet. A missing engine or
 * pin pad yields -1 in mRet, and a RemoteException is logged and rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.pinpad.MainKeyTypeEnum;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

public class LoadKeyByComAction extends Action {

	private static final String TAG = "LoadKeyByComAction";
	private int keyIndex;
	private MainKeyTypeEnum keyType;	
	
	public LoadKeyByComAction(int keyIndex, MainKeyTypeEnum keyType) {
		super();
		this.keyIndex = keyIndex;
		this.keyType = keyType;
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

			// keyIndex goes through unchecked. keyType must be non-null, or toInt() throws a
			// NullPointerException that escapes the RemoteException handler.
			mRet = pinpad.loadKeyByCom(keyIndex, keyType.toInt());
		} catch (RemoteException e) {
			Log.e(TAG, "loadkeybycom with remote exception", e);
			throw new CallServiceException();
		}
	}

}
