/*
 * Reads device information from the service as a Bundle and turns it into a map keyed by
 * ModuleEnum, stored in mRet; a null reply leaves mRet unset.
 */
package com.dorsaza.upos.sdk.action.base;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.system.ModuleEnum;

import java.util.HashMap;
import java.util.Map;

public class GetDeviceInfoAction extends Action {

	private static final String TAG = "ReadSNAction";

	@Override
	public void execute(String cmd) throws CallServiceException {
		Bundle bundle = null;
		try {
			Log.e(TAG, "getdevinfo action:" + MainAction.getAction());
			Log.e(TAG, "getdevinfo service:" + MainAction.getAction().getService());
			bundle = MainAction.getAction().getService().getDevInfo();
		} catch (RemoteException e) {
			Log.e(TAG, "getdevinfo with remote exception", e);
			throw new CallServiceException();
		}

		if (bundle == null)
			return;

		Map<ModuleEnum, String> info = new HashMap<ModuleEnum, String>();
		for (ModuleEnum me : ModuleEnum.values()) {
			// SDK_VER is filled with a fixed string rather than read from the reply.
			if (me == ModuleEnum.SDK_VER){
				info.put(me, "2.0.1");
			}else{
				// Other modules are looked up by the enum's toString name; a module missing from
				// the reply gets no entry at all, not a null or empty value.
				if (bundle.containsKey(me.toString()))
					info.put(me, bundle.getString(me.toString()));

			}
		}

		mRet = info;
	}

}
