/*
 * Asks the external equipment service to show a signature screen configured by the given Bundle,
 * passing a nested listener implementation built around this action. The service's immediate
 * return value is stored in mRet. On a RemoteException, mRet is set to -1 before the error is
 * rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.externalEquipment;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.externalEquipment.OnSignListener;

public class ShowSignatureAction extends Action {
	public static final String TAG = "ShowSignatureAction";

	public ShowSignatureAction(Bundle bundle, OnSignListener listener) {
		this.listener = listener;
		this.bundle = bundle;
	}
	
	private Bundle bundle;
	OnSignListener listener;

	@Override
	public void execute(String requestString) throws CallServiceException {
		try {
			ShowSignatureAction$OnSignatureListenerImpl listenerImpl = new ShowSignatureAction$OnSignatureListenerImpl(
					this);
			mRet = MainAction.getInstance().getEngine().getExternalEquipment()
					.showExScreenSignature(bundle, listenerImpl);
		} catch (RemoteException e) {
			Log.e(TAG, "ShowSignatureAction with remote exception", e);
			// -1 marks the failed call for any code that reads mRet after catching the exception.
			mRet = -1;
			throw new CallServiceException();
		}

	}

}
