/*
 * Wraps one remote TLV read. The constructor stores a tag array and a data-source enum, and
 * execute asks the EMV handler from MainAction's service for TLV data and keeps the reply in mRet.
 * A RemoteException is logged and rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.emv.EmvDataSourceEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.emv.EmvHandler;

/**
 * gettlvs 接口-Action声明类
 * 
 */
public class GetTlvAction extends Action {
	private static final String TAG = "GetTlvAction";
	private byte[] mTag;
	private EmvDataSourceEnum mSource;

	public GetTlvAction(byte[] tag, EmvDataSourceEnum source) {
		mTag = tag;
		mSource = source;
	}

	@Override
	public void execute(String action) throws CallServiceException {
		try {
			EmvHandler emvHandler = MainAction.getAction()
					.getService().getEmvHandler();
			// toInt is called on mSource before the remote call, so a null source throws
			// NullPointerException, which this catch does not handle.
			mRet = emvHandler.getTlvs(mTag, mSource.toInt());
		} catch (RemoteException e) {
			Log.e(TAG, "gettlvs with remote exception", e);
			throw new CallServiceException();
		}
	}
}
