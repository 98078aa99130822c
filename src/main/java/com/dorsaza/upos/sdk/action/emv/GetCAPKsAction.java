/*
 * Fetches the CA public keys held by the remote EMV handler and converts each one into an SDK
 * EmvCapkEntity, storing the list in the inherited mRet or leaving it null if the handler returns
 * none.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 获取EMV中的CAPK公钥
 */
public class GetCAPKsAction extends Action {

	/** TAG */
	private static final String TAG = "GetCAPKsAction";

	@Override
	public void execute(String data) throws CallServiceException {
		try {
			// Cleared before the call so that a null list from the handler yields a null result
			// instead of an earlier one.
			mRet = null;
			EmvHandler emvHandler = MainAction.getAction().getService().getEmvHandler();
			List<EmvCapk> capkList = emvHandler.getCapkList();
			if (capkList != null) {
				List<EmvCapkEntity> capkEntityList = new ArrayList<EmvCapkEntity>();
				for (EmvCapk emvCapk : capkList) {
					EmvCapkEntity capkEntity = new EmvCapkEntity();
					// All ten fields, including RID, index, modulus, exponent and checksum, are
					// copied one to one; a field not copied here would be absent from the SDK
					// entity.
					capkEntity.setCA_HashAlgoIndicator(emvCapk.getCA_HashAlgoIndicator());
					capkEntity.setCA_PKAlgoIndicator(emvCapk.getCA_PKAlgoIndicator());
					capkEntity.setCA_PKIndex(emvCapk.getCA_PKIndex());
					capkEntity.setCAPKExpDate(emvCapk.getCAPKExpDate());
					capkEntity.setCAPKExponent(emvCapk.getCAPKExponent());
					capkEntity.setCAPKModulus(emvCapk.getCAPKModulus());
					capkEntity.setChecksumHash(emvCapk.getChecksumHash());
					capkEntity.setLengthOfCAPKExponent(emvCapk.getLengthOfCAPKExponent());
					capkEntity.setLengthOfCAPKModulus(emvCapk.getLengthOfCAPKModulus());
					capkEntity.setRID(emvCapk.getRID());
					
					capkEntityList.add(capkEntity);
				}
				
				mRet = capkEntityList;
			}
		} catch (RemoteException e) {
			Log.e(TAG, "getcapklist with remote exception", e);
			throw new CallServiceException();
		}
	}
}
