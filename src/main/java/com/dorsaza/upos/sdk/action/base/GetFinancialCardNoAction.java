/*
 * Sends the stored Bundle and a new binder callback to the shared service's getFinancialCardNo.
 * The call's Integer return is kept in mRet, while the card number arrives later through that
 * callback.
 */
package com.dorsaza.upos.sdk.action.base;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.system.OnFinancialCardNoListener;
import com.dorsaza.upos.uapi.engine.OnGetFinancialCardNoListener$Stub;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Asks the service for the financial card number; the call's code (Integer) goes to mRet, the number to the listener.
 */
public class GetFinancialCardNoAction extends Action {

	private static final String TAG = "GetFinancialCardNoAction";
	private OnFinancialCardNoListener mListener;
	private Bundle mParam;

	public GetFinancialCardNoAction(OnFinancialCardNoListener listener, Bundle param) {
		mListener = listener;
		mParam = param;
	}

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			// The anonymous stub passes each onResult to mListener unchanged, with the same code
			// and Bundle.
			mRet = MainAction.getAction().getService().getFinancialCardNo(new OnGetFinancialCardNoListener$Stub() {
				@Override
				public void onResult(int retCode, Bundle data) throws RemoteException {
					mListener.onResult(retCode, data);
				}
			}, mParam);
		} catch (RemoteException e) {
			Log.e(TAG, "GetFinancialCardNoAction with remote exception", e);
			// A failed remote call is logged and rethrown as CallServiceException.
			throw new CallServiceException();
		}
	}
}
