/*
 * Encrypts a string with a diversified key. The key type, diversification factor and data given to
 * the constructor are passed to PinPad.getDiversifiedEncryptData, and the result is stored in
 * mRet.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

public class GetDiversifiedEncryptDataAction extends Action{
	private static final String TAG = "GetDiversifiedEncryptDataAction";
	private String factor = null;
	private String orgData = null;
	/**
	 * -1 marks that no key type was given; execute treats it as invalid input.
	 */
	private int keyType = -1;
	
	public GetDiversifiedEncryptDataAction(int type, String factor, String orgData) {
		super();
		this.factor = factor;
		this.orgData = orgData;
		this.keyType = type;
	}

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			// On invalid input the method returns early with only a log entry: mRet keeps its
			// earlier value, nothing is thrown, and the service is never contacted.
			if (null == this.factor || null == this.orgData || -1 == this.keyType) {
				Log.e(TAG, "GetDiversifiedEncryptDataAction,parameter is error");
				return;
			}
			PinPad pinPadService = MainAction.getAction().
					getService().getPinPad();
			mRet = pinPadService.getDiversifiedEncryptData(this.keyType, this.factor, this.orgData);
			
		} catch (RemoteException e) {
			Log.e(TAG, "GetDiversifiedEncryptDataAction with remote exception", e);
			throw new CallServiceException();
		}
	}

}
