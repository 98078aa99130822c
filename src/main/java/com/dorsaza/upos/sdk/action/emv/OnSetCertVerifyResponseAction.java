/*
 * Passes the certificate-verification decision to the EMV service. The constructor stores a
 * boolean, and execute forwards it to onSetCertVerifyResponse on the handler from MainAction's
 * service. mRet is not set, and a RemoteException is logged and rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.emv.EmvHandler;

/**
 * onSetCertVerifyResponse 接口-Action声明类
 * 
 */
public class OnSetCertVerifyResponseAction extends Action {
	private static final String TAG = "OnSetCertVerifyResponseAction";
	private boolean mIsVerify;

	public OnSetCertVerifyResponseAction(boolean isVerify) {
		mIsVerify = isVerify;
	}

	@Override
	public void execute(String action) throws CallServiceException {
		try {
			EmvHandler emvHandler = MainAction.getAction()
					.getService().getEmvHandler();
			emvHandler.onSetCertVerifyResponse(mIsVerify);
		} catch (RemoteException e) {
			Log.e(TAG, "onSetCertVerifyResponse with remote exception", e);
			throw new CallServiceException();
		}
	}
}
