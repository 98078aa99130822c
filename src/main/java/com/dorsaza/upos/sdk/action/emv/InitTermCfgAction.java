/*
 * Sends the terminal configuration to the EMV service. The constructor keeps an EmvTermCfgEntity,
 * and execute copies its getters into a Bundle under fixed string keys. It then passes that Bundle
 * to initTermConfig and stores the service's reply in mRet. Remote failures are logged and turned
 * into CallServiceException.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.emv.EmvTermCfgEntity;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.emv.EmvHandler;

/**
 * inittermconfig 接口-Action声明类
 * 
 */
public class InitTermCfgAction extends Action {
	private static final String TAG = "TermCfgInitAction";
	/**
	 * This is the source of every Bundle value, and it must be non-null when execute runs because
	 * every put dereferences it.
	 */
	private EmvTermCfgEntity mEntity;

	public InitTermCfgAction(EmvTermCfgEntity entity) {
		mEntity = entity;
	}

	@Override
	public void execute(String action) throws CallServiceException {
		try {
			EmvHandler emvHandler = MainAction.getAction()
					.getService().getEmvHandler();
			// Bundle lookups match the exact key string, case included, so each key below must
			// keep its spelling. The keys mix styles, for example "termCap" and "CommonCharset",
			// so nothing can be normalised without changing what the service reads.
			Bundle bundle = new Bundle();
			// A getter that returns null stores a null value under its key rather than omitting
			// the key.
			bundle.putByteArray("termCap", mEntity.getTermCap());
			bundle.putByteArray("additionalTermCap",
					mEntity.getAdditionalTermCap());
			bundle.putByteArray("IFDSerialNum", mEntity.getIFDSerialNum());
			bundle.putByteArray("countryCode", mEntity.getCountryCode());
			bundle.putByteArray("termId", mEntity.getTermId());
			// termType and EntryModeUsingMagStripe are the only single-byte values. The other
			// settings are either byte arrays (capabilities, serial number, country, terminal id
			// and currency) or booleans.
			bundle.putByte("termType", mEntity.getTermType());
			bundle.putByteArray("curCode", mEntity.getCurCode());
			bundle.putBoolean("pse", mEntity.isPse());
			bundle.putBoolean("cardHolderConfirm",
					mEntity.isCardHolderConfirm());
			bundle.putBoolean("preferedOrder", mEntity.isPreferedOrder());
			bundle.putBoolean("partialAID", mEntity.isPartialAID());
			bundle.putBoolean("mulLanguage", mEntity.isMulLanguage());
			bundle.putBoolean("CommonCharset", mEntity.isCommonCharset());
			bundle.putBoolean("IpKCVValidtionCheck",
					mEntity.isIpKCVValidtionCheck());
			bundle.putBoolean("containDefaultDDOL",
					mEntity.isContainDefaultDDOL());
			bundle.putBoolean("CAPKFailOperAction",
					mEntity.isCAPKFailOperAction());
			bundle.putBoolean("CAPKChecksum", mEntity.isCAPKChecksum());
			bundle.putBoolean("BypassPIN", mEntity.isBypassPIN());
			bundle.putBoolean("GetDataForPINCounter",
					mEntity.isGetDataForPINCounter());
			bundle.putBoolean("amountBeforeCVM", mEntity.isAmountBeforeCVM());
			bundle.putBoolean("limitFloorCheck", mEntity.isLimitFloorCheck());
			bundle.putBoolean("randomTransSel", mEntity.isRandomTransSel());
			bundle.putBoolean("velocityCheck", mEntity.isVelocityCheck());
			bundle.putBoolean("transLog", mEntity.isTransLog());
			bundle.putBoolean("exceptionFile", mEntity.isExceptionFile());
			bundle.putBoolean("trmBaseOnAIP", mEntity.isTrmBaseOnAIP());
			bundle.putBoolean("terminalActionCode",
					mEntity.isTerminalActionCode());
			bundle.putBoolean("defActCodesAfter1stGenAC", mEntity.isDefActCodesAfter1stGenAC());
			bundle.putBoolean("forceOnline", mEntity.isForceOnline());
			bundle.putBoolean("forceAccept", mEntity.isForceAccept());
			bundle.putBoolean("advices", mEntity.isAdvices());
			bundle.putBoolean("IISVoiceReferal", mEntity.isIISVoiceReferal());
			bundle.putBoolean("CardVoiceReferal", mEntity.isCardVoiceReferal());
			bundle.putBoolean("BatchDataCapture",
					mEntity.isBatchDataCapture());
			bundle.putBoolean("DefaultTDOL", mEntity.isDefaultTDOL());
			bundle.putByte("EntryModeUsingMagStripe",
					mEntity.getEntryModeUsingMagStripe());
			bundle.putBoolean("AccountSelect", mEntity.isAccountSelect());
			// The call is made only after every key has been put. The service's return value stays
			// in mRet for the caller to read after execute.
			mRet = emvHandler.initTermConfig(bundle);
		} catch (RemoteException e) {
			// Only RemoteException is mapped here. A runtime exception thrown by an entity getter
			// propagates unchanged.
			Log.e(TAG, "inittermconfig with remote exception", e);
			throw new CallServiceException();
		}
	}
}
