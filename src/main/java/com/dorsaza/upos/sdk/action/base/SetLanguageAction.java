/*
 * Sends a language type and scope to the device service and keeps the service's return value as
 * the action's result.
 */
package com.dorsaza.upos.sdk.action.base;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.system.LanguageTypeEnum;

public class SetLanguageAction extends Action {

	private static final String TAG = "SetLanguageAction";
	private LanguageTypeEnum mType;
	private int mScope;
	
	public SetLanguageAction(LanguageTypeEnum type, 
			int scope){
		mType = type;
		mScope = scope;
	}
	
	@Override
	public void execute(String param) throws CallServiceException {
		try {
			// The enum goes over the binder as its toInt() value, and the scope is passed
			// unchanged.
			mRet = MainAction.getAction().getService().setLanguageType(mType.toInt(), mScope);
		} catch (RemoteException e) {
			Log.e(TAG, "SetLanguageAction with remote exception", e);
			throw new CallServiceException();
		}
	}
}
