/*
 * Packs the APN, user name and password from a GprsParamsEntity into a Bundle and hands it to the
 * remote network handler's setNetworkConfig, storing the returned value in mRet. A RemoteException
 * at the handler lookup or the config call is logged and rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.network;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.GprsParamsEntity;
import com.dorsaza.upos.uapi.network.NetWorkHandler;

public class SetGprsConfigAction extends Action {
	private static final String TAG = "SetGprsConfigAction";
	private GprsParamsEntity mParams;
	
	public SetGprsConfigAction(GprsParamsEntity params) {
		mParams = params;
	}

	@Override
	public void execute(String tag) throws CallServiceException {
		NetWorkHandler handler = null;
		try {
			handler = MainAction.getAction().getService().getNetWorkHandler();
		} catch (RemoteException e) {
			Log.e(TAG, "setnetworkconfig with remote exception", e);
			throw new CallServiceException();
		}
		
		Bundle bParams = new Bundle();
		// This action always sends 2 under network_type, while the LAN variant sends 1 under the
		// same key.
		bParams.putInt("network_type", 2);
		// Getter values go in as returned, so a null APN or credential is put into the bundle as
		// null.
		bParams.putString("gprs_apn", mParams.getApn());
		bParams.putString("gprs_username", mParams.getUsername());
		bParams.putString("gprs_password", mParams.getPassword());
		try {
			mRet = handler.setNetworkConfig(bParams);
		} catch (RemoteException e) {
			Log.e(TAG, "setnetworkconfig with remote exception", e);
			throw new CallServiceException();
		}
	}

}
