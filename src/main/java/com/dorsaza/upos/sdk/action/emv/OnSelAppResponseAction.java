/*
 * Reports the chosen application index to the EMV service. The constructor keeps an int, and
 * execute hands it unchanged to onSetSelAppResponse on the handler from MainAction's service. The
 * index is not range-checked here and mRet is not set. A RemoteException becomes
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
 * onsetselappresponse 接口-Action声明类
 * 
 */
public class OnSelAppResponseAction extends Action {
	private static final String TAG = "OnSelAppResponsesAction";
	private int mAppIdx;

	public OnSelAppResponseAction(int appIdx) {
		mAppIdx = appIdx;
	}

	@Override
	public void execute(String action) throws CallServiceException {
		try {
			EmvHandler emvHandler = MainAction.getAction()
					.getService().getEmvHandler();
			emvHandler.onSetSelAppResponse(mAppIdx);
		} catch (RemoteException e) {
			Log.e(TAG, "onsetselappresponse with remote exception", e);
			throw new CallServiceException();
		}
	}

}
