/*
 * Reads the device detail through the shared MainAction service and copies each Bundle entry into
 * a JSONObject that is stored in mRet. A null Bundle yields an empty object.
 */
package com.dorsaza.upos.sdk.action.base;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Stores the service's device detail in mRet, as a JSONObject with one entry per Bundle key.
 */
public class GetDeviceDetailAction extends Action {

	private static final String TAG = "GetDeviceDetailAction";

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			Bundle bundle = MainAction.getAction().getService().getDevDetail();
			JSONObject detail = new JSONObject();
			if (bundle != null) {
				for (String key : bundle.keySet()) {
					try {
						// A value that JSONObject.put rejects is logged and skipped, so the other
						// keys still reach mRet.
						detail.put(key, bundle.get(key));
					} catch (JSONException e) {
						Log.e(TAG, "bad detail entry " + key, e);
					}
				}
			}
			mRet = detail;
		} catch (RemoteException e) {
			Log.e(TAG, "GetDeviceDetailAction with remote exception", e);
			// A service failure surfaces as CallServiceException and leaves mRet unchanged.
			throw new CallServiceException();
		}
	}
}
