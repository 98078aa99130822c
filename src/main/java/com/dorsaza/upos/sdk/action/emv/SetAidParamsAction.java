/*
 * Loads the AID parameter list into the EMV service. execute converts each EmvAidParaEntity into a
 * new service-side EmvAidPara and collects them in list order. It sends the whole list in one
 * setAidParaList call, and the reply goes to mRet. A RemoteException is logged and rethrown as
 * CallServiceException.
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

import java.util.ArrayList;
import java.util.List;

/**
 * setAidParaList 接口-Action声明类
 * 
 */
public class SetAidParamsAction extends Action {
	private static final String TAG = "SetAidParamsAction";
	/**
	 * The list is iterated in order and must be non-null. A null element throws
	 * NullPointerException at its first getter, before anything is sent.
	 */
	private List<EmvAidParaEntity> mEntitys;

	public SetAidParamsAction(List<EmvAidParaEntity> entitys) {
		mEntitys = entitys;
	}

	@Override
	public void execute(String action) throws CallServiceException {
		try {
			EmvHandler emvHandler = MainAction.getAction()
					.getService().getEmvHandler();
			// The list is fully built before the remote call, so a failure during copying sends
			// nothing. An empty input produces an empty list, which is still sent.
			List<EmvAidPara> aidParaList = new ArrayList<EmvAidPara>();
			for (EmvAidParaEntity entity : mEntitys) {
				// This copies the same thirty-five fields as OnSetAIDParameterResponseAction, so a
				// change to one copy is not reflected in the other.
				EmvAidPara aidPara = new EmvAidPara();
				aidPara.setAcquirerID(entity.getAcquirerID());
				aidPara.setAddTermCap(entity.getAddTermCap());
				aidPara.setAID(entity.getAID());
				// Length fields are copied as given, not computed from AID, DDOL or TDOL. Each
				// entity must keep them consistent with its arrays.
				aidPara.setAID_Length(entity.getAID_Length());
				aidPara.setAppSelIndicator(entity.getAppSelIndicator());
				aidPara.setDDOL(entity.getDDOL());
				aidPara.setDDOL_Length(entity.getDDOL_Length());
				aidPara.setEC_TFL(entity.getEC_TFL());
				aidPara.setMaxTargetDomestic(entity.getMaxTargetDomestic());
				aidPara.setMaxTargetPercentageInt(entity
						.getMaxTargetPercentageInt());
				aidPara.setMerCateCode(entity.getMerCateCode());
				aidPara.setRFCVMLimit(entity.getRFCVMLimit());
				aidPara.setRFOfflineLimit(entity.getRFOfflineLimit());
				aidPara.setRFTransLimit(entity.getRFTransLimit());
				aidPara.setStatusCheck(entity.getStatusCheck());
				aidPara.setTAC_Default(entity.getTAC_Default());
				aidPara.setTAC_Denial(entity.getTAC_Denial());
				aidPara.setTAC_Online(entity.getTAC_Online());
				aidPara.setTargetPercentageDomestic(entity
						.getTargetPercentageDomestic());
				aidPara.setTargetPercentageInt(entity.getTargetPercentageInt());
				aidPara.setTDOL(entity.getTDOL());
				aidPara.setTDOL_Length(entity.getTDOL_Length());
				aidPara.setTermAppVer(entity.getTermAppVer());
				aidPara.setTermCap(entity.getTermCap());
				aidPara.setTermCountryCode(entity.getTermCountryCode());
				aidPara.setTerminalPriority(entity.getTerminalPriority());
				aidPara.setTermType(entity.getTermType());
				aidPara.setTFL_Domestic(entity.getTFL_Domestic());
				aidPara.setTFL_International(entity.getTFL_International());
				aidPara.setThresholdValueDomestic(entity
						.getThresholdValueDomestic());
				aidPara.setThresholdValueInt(entity.getThresholdValueInt());
				aidPara.setTransCateCode(entity.getTransCateCode());
				aidPara.setTransProp(entity.getTransProp());
				aidPara.setTrnCurrencyCode(entity.getTrnCurrencyCode());
				aidPara.setTrnCurrencyExp(entity.getTrnCurrencyExp());
				aidParaList.add(aidPara);
			}
			// Duplicate entries are passed through unchanged, because no filtering happens before
			// this single call.
			mRet = emvHandler.setAidParaList(aidParaList);
		} catch (RemoteException e) {
			Log.e(TAG, "setAidParaList with remote exception", e);
			throw new CallServiceException();
		}
	}
}
