/*
 * Builds a Bundle of Ethernet settings from a LanParamsEntity and passes it to the remote network
 * handler's setNetworkConfig, keeping the returned value in mRet. A RemoteException from the
 * handler lookup or the config call is logged and rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.network;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.network.LanParamsEntity;
import com.dorsaza.upos.uapi.network.NetWorkHandler;

public class SetLanConfigAction extends Action {
	private static final String TAG = "SetLanConfigAction";
	private LanParamsEntity mParams;
	
	public SetLanConfigAction(LanParamsEntity params) {
		mParams = params;
	}

	@Override
	public void execute(String tag) throws CallServiceException {
		NetWorkHandler handler = null;
		try {
			handler = MainAction.getAction().getService().getNetWorkHandler();
		} catch (RemoteException e) {
			Log.e(TAG, "setlanconfig with remote exception", e);
			throw new CallServiceException();
		}
		
		Bundle bParams = new Bundle();
		bParams.putInt("network_type", 1);
		// The DHCP flag is always sent; the static address fields below are added only when it is
		// false.
		bParams.putBoolean("lan_isDHCP", mParams.isDHCP());
		// With DHCP on, the bundle holds just network_type and lan_isDHCP, so any address values
		// set on the entity are ignored.
		if (!mParams.isDHCP()) {
			bParams.putString("lan_localip", mParams.getLocalip());
			bParams.putString("lan_net_gate", mParams.getGateway());
			bParams.putString("lan_subnetmask", mParams.getMask());
			bParams.putString("lan_DNS1", mParams.getDns1());
			bParams.putString("lan_DNS2", mParams.getDns2());
		}
		try {
			mRet = handler.setNetworkConfig(bParams);
		} catch (RemoteException e) {
			Log.e(TAG, "setlanconfig with remote exception", e);
			throw new CallServiceException();
		}
	}

}
