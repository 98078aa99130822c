/*
 * Answers the EMV service's request for AID parameters. execute converts the stored
 * EmvAidParaEntity field by field into a service-side EmvAidPara and passes it to
 * onSetAIDParameterResponse. A null entity is forwarded as null instead of being converted. Remote
 * failures are logged and rethrown as CallServiceException, and mRet is never set.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.emv.EmvAidParaEntity;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.emv.EmvAidPara;
import com.dorsaza.upos.uapi.emv.EmvHandler;

/**
 * onSetAIDParameterResponse 接口-Action声明类
 * 
 */
public class OnSetAIDParameterResponseAction extends Action {
	private static final String TAG = "OnSetAIDParameterResponseAction";
	/**
	 * The entity may be null, and execute treats null as a valid answer rather than an error.
	 */
	private EmvAidParaEntity mEntity;

	public OnSetAIDParameterResponseAction(EmvAidParaEntity entity) {
		mEntity = entity;
	}

	@Override
	public void execute(String action) throws CallServiceException {

		try {
			EmvHandler emvHandler = MainAction.getAction()
					.getService().getEmvHandler();
			// This check runs before any getter call, so a null entity never reaches the copy
			// below. The return skips the conversion and sends exactly one response.
			if (mEntity == null) {
				emvHandler.onSetAIDParameterResponse(null);
				return;
			}
			// This copies the same thirty-five fields as the loop in SetAidParamsAction. A field
			// added to one copy is not picked up by the other unless it is added there too.
			EmvAidPara aidPara = new EmvAidPara();
			aidPara.setAcquirerID(mEntity.getAcquirerID());
			aidPara.setAddTermCap(mEntity.getAddTermCap());
			aidPara.setAID(mEntity.getAID());
			// Lengths are copied as stored, not derived from their arrays. The entity must keep
			// AID_Length, DDOL_Length and TDOL_Length consistent with the AID, DDOL and TDOL
			// arrays, because nothing here checks them.
			aidPara.setAID_Length(mEntity.getAID_Length());
			aidPara.setAppSelIndicator(mEntity.getAppSelIndicator());
			aidPara.setDDOL(mEntity.getDDOL());
			aidPara.setDDOL_Length(mEntity.getDDOL_Length());
			aidPara.setEC_TFL(mEntity.getEC_TFL());
			aidPara.setMaxTargetDomestic(mEntity.getMaxTargetDomestic());
			aidPara.setMaxTargetPercentageInt(mEntity
					.getMaxTargetPercentageInt());
			aidPara.setMerCateCode(mEntity.getMerCateCode());
			aidPara.setRFCVMLimit(mEntity.getRFCVMLimit());
			aidPara.setRFOfflineLimit(mEntity.getRFOfflineLimit());
			aidPara.setRFTransLimit(mEntity.getRFTransLimit());
			aidPara.setStatusCheck(mEntity.getStatusCheck());
			aidPara.setTAC_Default(mEntity.getTAC_Default());
			aidPara.setTAC_Denial(mEntity.getTAC_Denial());
			aidPara.setTAC_Online(mEntity.getTAC_Online());
			aidPara.setTargetPercentageDomestic(mEntity
					.getTargetPercentageDomestic());
			aidPara.setTargetPercentageInt(mEntity.getTargetPercentageInt());
			aidPara.setTDOL(mEntity.getTDOL());
			aidPara.setTDOL_Length(mEntity.getTDOL_Length());
			aidPara.setTermAppVer(mEntity.getTermAppVer());
			aidPara.setTermCap(mEntity.getTermCap());
			aidPara.setTermCountryCode(mEntity.getTermCountryCode());
			aidPara.setTerminalPriority(mEntity.getTerminalPriority());
			aidPara.setTermType(mEntity.getTermType());
			aidPara.setTFL_Domestic(mEntity.getTFL_Domestic());
			aidPara.setTFL_International(mEntity.getTFL_International());
			aidPara.setThresholdValueDomestic(mEntity
					.getThresholdValueDomestic());
			aidPara.setThresholdValueInt(mEntity.getThresholdValueInt());
			aidPara.setTransCateCode(mEntity.getTransCateCode());
			aidPara.setTransProp(mEntity.getTransProp());
			aidPara.setTrnCurrencyCode(mEntity.getTrnCurrencyCode());
			aidPara.setTrnCurrencyExp(mEntity.getTrnCurrencyExp());
			emvHandler.onSetAIDParameterResponse(aidPara);
		} catch (RemoteException e) {
			Log.e(TAG, "onSetAIDParameterResponse with remote exception", e);
			throw new CallServiceException();
		}
	}

}
