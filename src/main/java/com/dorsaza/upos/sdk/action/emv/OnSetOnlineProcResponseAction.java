/*
 * Returns the outcome of online processing to the EMV service. execute packs the entity's auth
 * code, rejection code and field-55 bytes into a Bundle. It then sends that Bundle together with
 * the stored int result code to onSetOnlineProcResponse. A RemoteException becomes
 * CallServiceException.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.emv.EmvOnlineResultEntity;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.emv.EmvHandler;

/**
 * onSetOnlineProcResponse 接口-Action声明类 
 * 
 */
public class OnSetOnlineProcResponseAction extends Action {
	private static final String TAG = "OnSetOnlineProcResponseAction";
	private int mRetCode;
	/**
	 * This field must be non-null, because execute calls its getters without a null check.
	 */
	private EmvOnlineResultEntity mEntity;

	public OnSetOnlineProcResponseAction(int retCode,
			EmvOnlineResultEntity entity) {
		mRetCode = retCode;
		mEntity = entity;
	}

	@Override
	public void execute(String action) throws CallServiceException {
		try {
			EmvHandler emvHandler = MainAction.getAction()
					.getService().getEmvHandler();
			Bundle bundle = new Bundle();
			// authCode and recvField55 are put only when non-null, so a null value leaves its key
			// absent from the Bundle. rejCode is always put, even when it is null.
			if (mEntity.getAuthCode() != null) {
				bundle.putString("authCode", mEntity.getAuthCode());
			}
			bundle.putString("rejCode", mEntity.getRejCode());
			if (mEntity.getRecvField55() != null) {
				bundle.putByteArray("recvField55", mEntity.getRecvField55());
			}
			emvHandler.onSetOnlineProcResponse(mRetCode, bundle);
		} catch (RemoteException e) {
			Log.e(TAG, "onSetOnlineProcResponse with remote exception", e);
			throw new CallServiceException();
		}
	}
}
