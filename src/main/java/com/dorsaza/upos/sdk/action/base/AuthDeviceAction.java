/*
 * Asks the device service to authenticate with the random string given at construction and returns
 * the reply's AUTHDATA value in a one-entry map stored in mRet. The service comes from MainAction,
 * so it must be connected first.
 */
package com.dorsaza.upos.sdk.action.base;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;

import java.util.HashMap;
import java.util.Map;

public class AuthDeviceAction extends Action {

	private static final String TAG = "AuthDeviceAction";
	private String authRandom = null;
	
	public AuthDeviceAction(String random) {
		authRandom = random;
	}
	
	@Override
	public void execute(String cmd) throws CallServiceException {
		Bundle bundle = null;
		try {
			bundle = MainAction.getAction().getService().authDevice(authRandom);
		} catch (RemoteException e) {
			Log.e(TAG, "AuthDeviceAction with remote exception", e);
			throw new CallServiceException();
		}

		// A null reply returns without setting mRet.
		if (bundle == null)
			return;

		Map<String, String> info = new HashMap<String, String>();
		String substring = bundle.getString("AUTHDATA");
		// A reply without AUTHDATA still yields the key, mapped to an empty string.
		if (substring == null) {
			substring = "";
		}
		
		info.put("AUTHDATA", substring);
		
		mRet = info;
	}

}
