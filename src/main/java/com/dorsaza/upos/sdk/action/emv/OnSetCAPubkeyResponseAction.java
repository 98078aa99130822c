/*
 * Answers the EMV service's request for a CA public key. execute copies the stored EmvCapkEntity
 * into a new service-side EmvCapk and passes it to onSetCAPubkeyResponse, or passes null when no
 * entity was given. A RemoteException is logged and rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.emv.EmvCapkEntity;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.emv.EmvCapk;
import com.dorsaza.upos.uapi.emv.EmvHandler;

/**
 * onSetCAPubkeyResponse 接口-Action声明类 
 * 
 */
public class OnSetCAPubkeyResponseAction extends Action {
	private static final String TAG = "OnSetCAPubkeyResponseAction";
	private EmvCapkEntity mEntity;

	public OnSetCAPubkeyResponseAction(EmvCapkEntity entity) {
		mEntity = entity;
	}

	@Override
	public void execute(String action) throws CallServiceException {

		try {
			EmvHandler emvHandler = MainAction.getAction()
					.getService().getEmvHandler();
			// A null entity is a valid answer, so it is forwarded as null and the field copy is
			// skipped.
			if (mEntity == null) {
				emvHandler.onSetCAPubkeyResponse(null);
				return;
			}
			EmvCapk capk = new EmvCapk();
			capk.setCA_HashAlgoIndicator(mEntity.getCA_HashAlgoIndicator());
			capk.setCA_PKAlgoIndicator(mEntity.getCA_PKAlgoIndicator());
			capk.setCA_PKIndex(mEntity.getCA_PKIndex());
			capk.setCAPKExpDate(mEntity.getCAPKExpDate());
			capk.setCAPKExponent(mEntity.getCAPKExponent());
			capk.setCAPKModulus(mEntity.getCAPKModulus());
			capk.setChecksumHash(mEntity.getChecksumHash());
			// The modulus and exponent lengths are copied as given rather than measured from the
			// arrays. The entity must keep each length in step with its array.
			capk.setLengthOfCAPKExponent(mEntity.getLengthOfCAPKExponent());
			capk.setLengthOfCAPKModulus(mEntity.getLengthOfCAPKModulus());
			capk.setRID(mEntity.getRID());

			emvHandler.onSetCAPubkeyResponse(capk);
		} catch (RemoteException e) {
			Log.e(TAG, "onSetCAPubkeyResponse with remote exception", e);
			throw new CallServiceException();
		}
	}
}
