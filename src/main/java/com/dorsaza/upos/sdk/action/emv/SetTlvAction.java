/*
 * Writes one EMV tag-value pair through the remote EMV handler and keeps the handler's return
 * value as this action's result, turning a binder failure into CallServiceException.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.emv.EmvHandler;

public class SetTlvAction extends Action {
	private static final String TAG = "SetTlvAction";
	private byte[] mTag;
	private byte[] mValue;
	
	public SetTlvAction(byte[] tag, byte[] value) {
		mTag = tag;
		mValue = value;
	}

	@Override
	public void execute(String tag) throws CallServiceException {
		try {
			EmvHandler emvHandler = MainAction.getAction().getService().getEmvHandler();
			// The stored arrays are handed over as given at construction, with no length or null
			// check here.
			mRet = emvHandler.setTlv(mTag, mValue);
		} catch (RemoteException e) {
			Log.e(TAG, "setTlv with remote exception", e);
			throw new CallServiceException();
		}
	}

}
