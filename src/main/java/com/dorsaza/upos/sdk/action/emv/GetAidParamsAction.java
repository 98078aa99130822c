/*
 * Reads the AID parameter records from the remote EMV handler and copies each one, field by field,
 * into an SDK EmvAidParaEntity, so callers get SDK types instead of remote ones. The resulting
 * list is stored in the inherited mRet; a remote failure is logged and rethrown as a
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
 * 获取EMV中AID参数
 */
public class GetAidParamsAction extends Action {

	/** TAG */
	private static final String TAG = "GetAidParamsAction";

	@Override
	public void execute(String data) throws CallServiceException {
		try {
			// Reset first so that a value from a previous run cannot linger; mRet stays null when
			// the handler returns no list.
			mRet = null;
			EmvHandler emvHandler = MainAction.getAction().getService().getEmvHandler();
			List<EmvAidPara> paraList = emvHandler.getAidParaList();
			if (paraList != null) {
				// An empty remote list yields an empty, non-null result list, which callers can
				// tell apart from the null of no list returned.
				List<EmvAidParaEntity> paraEntityList = new ArrayList<EmvAidParaEntity>();
				for (EmvAidPara aidPara : paraList) {
					// Each remote record maps to exactly one entity, in the same order; every
					// getter is copied to its matching setter, so a field added to both types must
					// also be added here or it is dropped.
					EmvAidParaEntity aidParaEntity = new EmvAidParaEntity();
					aidParaEntity.setAcquirerID(aidPara.getAcquirerID());
					aidParaEntity.setAddTermCap(aidPara.getAddTermCap());
					aidParaEntity.setAID(aidPara.getAID());
					aidParaEntity.setAID_Length(aidPara.getAID_Length());
					aidParaEntity.setAppSelIndicator(aidPara.getAppSelIndicator());
					aidParaEntity.setDDOL(aidPara.getDDOL());
					aidParaEntity.setDDOL_Length(aidPara.getDDOL_Length());
					aidParaEntity.setEC_TFL(aidPara.getEC_TFL());
					aidParaEntity.setMaxTargetDomestic(aidPara.getMaxTargetDomestic());
					aidParaEntity.setMaxTargetPercentageInt(aidPara.getMaxTargetPercentageInt());
					aidParaEntity.setMerCateCode(aidPara.getMerCateCode());
					aidParaEntity.setRFCVMLimit(aidPara.getRFCVMLimit());
					aidParaEntity.setRFOfflineLimit(aidPara.getRFOfflineLimit());
					aidParaEntity.setRFTransLimit(aidPara.getRFTransLimit());
					aidParaEntity.setStatusCheck(aidPara.getStatusCheck());
					aidParaEntity.setTAC_Default(aidPara.getTAC_Default());
					aidParaEntity.setTAC_Denial(aidPara.getTAC_Denial());
					aidParaEntity.setTAC_Online(aidPara.getTAC_Online());
					aidParaEntity.setTargetPercentageDomestic(aidPara.getTargetPercentageDomestic());
					aidParaEntity.setTargetPercentageInt(aidPara.getTargetPercentageInt());
					aidParaEntity.setTDOL(aidPara.getTDOL());
					aidParaEntity.setTDOL_Length(aidPara.getTDOL_Length());
					aidParaEntity.setTermAppVer(aidPara.getTermAppVer());
					aidParaEntity.setTermCap(aidPara.getTermCap());
					aidParaEntity.setTermCountryCode(aidPara.getTermCountryCode());
					aidParaEntity.setTerminalPriority(aidPara.getTerminalPriority());
					aidParaEntity.setTermType(aidPara.getTermType());
					aidParaEntity.setTFL_Domestic(aidPara.getTFL_Domestic());
					aidParaEntity.setTFL_International(aidPara.getTFL_International());
					aidParaEntity.setThresholdValueDomestic(aidPara.getThresholdValueDomestic());
					aidParaEntity.setThresholdValueInt(aidPara.getThresholdValueInt());
					aidParaEntity.setTransCateCode(aidPara.getTransCateCode());
					aidParaEntity.setTransProp(aidPara.getTransProp());
					aidParaEntity.setTrnCurrencyCode(aidPara.getTrnCurrencyCode());
					aidParaEntity.setTrnCurrencyExp(aidPara.getTrnCurrencyExp());
					
					paraEntityList.add(aidParaEntity);
				}
				// Assigned only after the loop completes, so an exception thrown while copying
				// leaves mRet null rather than partly filled.
				mRet = paraEntityList;
			}
		} catch (RemoteException e) {
			Log.e(TAG, "getaidparalist with remote exception", e);
			throw new CallServiceException();
		}
	}


}
