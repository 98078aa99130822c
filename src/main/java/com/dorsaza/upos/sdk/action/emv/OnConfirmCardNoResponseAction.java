/*
 * Forwards the card-number confirmation decision to the EMV service. The constructor stores a
 * boolean, and execute passes it to onSetConfirmCardNoResponse on the handler obtained from
 * MainAction's service. mRet is not set, and a RemoteException is logged and rethrown as
 * CallServiceException.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.emv.EmvHandler;

/**
 * onsetconfirmcardnoresponse 接口-Action声明类 
 * 
 */
public class OnConfirmCardNoResponseAction extends Action {
	private static final String TAG = "OnConfirmCardNoResponseAction";
	private boolean mIsConfirm;

	public OnConfirmCardNoResponseAction(boolean isConfirm) {
		mIsConfirm = isConfirm;
	}

	@Override
	public void execute(String action) throws CallServiceException {
		try {
			EmvHandler emvHandler = MainAction.getAction()
					.getService().getEmvHandler();
			emvHandler.onSetConfirmCardNoResponse(mIsConfirm);
		} catch (RemoteException e) {
			Log.e(TAG, "onsetconfirmcardnoresponse with remote exception", e);
			throw new CallServiceException();
		}
	}
}
