/*
 * Clears the EMV log through the device service's EMV handler and stores the handler's return code
 * in mRet. mRet is -1 when the engine or handler is missing, and a remote-call failure is logged
 * and rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.emv.EmvHandler;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

public class ClearLogAction extends Action{
	private static final String logTag = ClearLogAction.class.getSimpleName();

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			DeviceServiceEngine deviceService = MainAction.getInstance().getEngine();
			if(deviceService == null){
				mRet = -1;
				Log.e(logTag, "engine is null");
				return;
			}
			EmvHandler emvHandler = deviceService.getEmvHandler();
			if(emvHandler == null){
				mRet = -1;
				Log.e(logTag, "emvHandler is null");
				return;
			}
			// Whatever code clearLog returns is passed through unchanged.
			mRet = emvHandler.clearLog();
		} catch (RemoteException e) {
			Log.e(logTag,"clearlog with remote exception",e);
			throw new CallServiceException();
		}
	}

}
