/*
 * Reads the device information bundle from the bound service and turns it into a map keyed by
 * every ModuleEnum value, stored as the action's result in mRet.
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
	public void execute(String param) throws CallServiceException {
		Bundle info = null;
		try {
			info = MainAction.getAction().getService().getDevInfo();
		} catch (RemoteException e) {
			Log.e(TAG, "getdevinfo with remote exception", e);
			throw new CallServiceException();
		}

		// A null bundle leaves mRet untouched, so the caller sees whatever the result held before
		// rather than a map.
		if(info == null){
			return;
		}

		Map<ModuleEnum, String> devInfo = new HashMap<ModuleEnum, String>();
		for (ModuleEnum val : ModuleEnum.values()) {
			// SDK_VER is filled from the constant below instead of the service bundle; every other
			// key is looked up by the enum's toString(), and a missing key maps to null.
			if(val == ModuleEnum.SDK_VER) {
				devInfo.put(val, "2.0.1");
			}else{
				devInfo.put(val, info.getString(val.toString()));
			}
		}
		
		mRet = devInfo;
	}
	
}
