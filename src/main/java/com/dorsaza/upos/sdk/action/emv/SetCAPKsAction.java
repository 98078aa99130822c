/*
 * Loads the CA public key list into the EMV service. execute copies each EmvCapkEntity into a new
 * EmvCapk, keeps list order, and sends the finished list in one setCAPKList call whose reply is
 * stored in mRet. A RemoteException is logged and rethrown as CallServiceException.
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
 * setCAPKList 接口-Action声明类
 * 
 */
public class SetCAPKsAction extends Action {
	private static final String TAG = "SetCAPKsAction";
	private List<EmvCapkEntity> mEntitys;

	public SetCAPKsAction(List<EmvCapkEntity> entitys) {
		mEntitys = entitys;
	}

	@Override
	public void execute(String action) throws CallServiceException {
		try {
			EmvHandler emvHandler = MainAction.getAction()
					.getService().getEmvHandler();
			List<EmvCapk> capkList = new ArrayList<EmvCapk>();
			// A null list or element throws NullPointerException before the remote call. The
			// fields copied match OnSetCAPubkeyResponseAction, and the lengths are taken as given
			// rather than measured from the modulus and exponent.
			for (EmvCapkEntity entity : mEntitys) {
				EmvCapk capk = new EmvCapk();
				capk.setCA_HashAlgoIndicator(entity.getCA_HashAlgoIndicator());
				capk.setCA_PKAlgoIndicator(entity.getCA_PKAlgoIndicator());
				capk.setCA_PKIndex(entity.getCA_PKIndex());
				capk.setCAPKExpDate(entity.getCAPKExpDate());
				capk.setCAPKExponent(entity.getCAPKExponent());
				capk.setCAPKModulus(entity.getCAPKModulus());
				capk.setChecksumHash(entity.getChecksumHash());
				capk.setLengthOfCAPKExponent(entity.getLengthOfCAPKExponent());
				capk.setLengthOfCAPKModulus(entity.getLengthOfCAPKModulus());
				capk.setRID(entity.getRID());
				capkList.add(capk);
			}
			mRet = emvHandler.setCAPKList(capkList);
		} catch (RemoteException e) {
			Log.e(TAG, "setCAPKList with remote exception", e);
			throw new CallServiceException();
		}
	}
}
