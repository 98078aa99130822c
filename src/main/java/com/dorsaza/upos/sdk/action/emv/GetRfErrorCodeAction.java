/*
 * Reads the RF error code from the EMV handler into mRet and logs it. A missing engine or handler
 * sets mRet to an empty string, and a remote-call failure is rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.emv.EmvHandler;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

public class GetRfErrorCodeAction extends Action{
	private static final String logTag = "GetRFErroeCodeAction";
	

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			DeviceServiceEngine deviceService = MainAction.getInstance().getEngine();
			if(deviceService == null){
				// An empty string, not null, marks the unavailable-service case, so callers can
				// read mRet as text without a null check.
				mRet = "";
				Log.e(logTag, "engine is null");
				return;
			}
			EmvHandler deviceEmv = deviceService.getEmvHandler();
			if(deviceEmv == null){
				mRet = "";
				Log.e(logTag, "emvHandler is null");
				return;
			}
			mRet = deviceEmv.getRFErrorCode();
			Log.e(logTag, "getRFErroeCodeAction codeResult" + mRet);
		} catch (RemoteException e) {
			Log.e(logTag,"emvgetecbalance with remote exception",e);
			throw new CallServiceException();
		}
	}

}
