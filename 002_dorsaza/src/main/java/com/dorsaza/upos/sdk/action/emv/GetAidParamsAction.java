/*
 * Reads the terminal's AID parameter list from the device service and converts each entry into an
 * SDK EmvAidParaEntity, leaving the converted list in mRet. A missing engine or handler, or a null
 * list from the service, leaves mRet null. An empty list from the service gives an empty result
 * list. A remote-call failure is logged and rethrown as CallServiceException.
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
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

import java.util.ArrayList;
import java.util.List;

public class GetAidParamsAction extends Action{
	private static final String logTag = GetAidParamsAction.class.getSimpleName();
	

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			// Cleared before any check so no earlier value survives a failed call.
			mRet = null;
			DeviceServiceEngine deviceService = MainAction.getInstance().getEngine();
			if(deviceService == null){
				Log.e(logTag, "engine is null");
				return;
			}
			EmvHandler deviceEmv = deviceService.getEmvHandler();
			if(deviceEmv == null){
				Log.e(logTag, "emvHandler is null");
				return;
			}
			// The service returns an untyped List, so each element is cast to EmvAidPara. An
			// element of another type would throw ClassCastException, which the RemoteException
			// handler does not catch.
			List result = deviceEmv.getAidParaList();
			if(result != null)
			{
				List<EmvAidParaEntity> rs = new ArrayList<EmvAidParaEntity>();
				for(Object temp:result)
				{
					EmvAidPara t = (EmvAidPara)temp;
					// Each field is copied one to one with no conversion. A field added to
					// EmvAidPara is not carried over unless a matching setter call is added here.
					EmvAidParaEntity ds = new EmvAidParaEntity();
					ds.setAcquirerID(t.getAcquirerID());
					ds.setAddTermCap(t.getAddTermCap());
					ds.setAID(t.getAID());
					ds.setAID_Length(t.getAID_Length());
					ds.setAppSelIndicator(t.getAppSelIndicator());
					ds.setDDOL(t.getDDOL());
					ds.setDDOL_Length(t.getDDOL_Length());
					ds.setEC_TFL(t.getEC_TFL());
					ds.setMaxTargetDomestic(t.getMaxTargetDomestic());
					ds.setMaxTargetPercentageInt(t.getMaxTargetPercentageInt());
					ds.setMerCateCode(t.getMerCateCode());
					ds.setRFCVMLimit(t.getRFCVMLimit());
					ds.setRFOfflineLimit(t.getRFOfflineLimit());
					ds.setRFTransLimit(t.getRFTransLimit());
					ds.setStatusCheck(t.getStatusCheck());
					ds.setTAC_Default(t.getTAC_Default());
					ds.setTAC_Denial(t.getTAC_Denial());
					ds.setTAC_Online(t.getTAC_Online());
					ds.setTargetPercentageDomestic(t.getTargetPercentageDomestic());
					ds.setTargetPercentageInt(t.getTargetPercentageInt());
					ds.setTDOL(t.getTDOL());
					ds.setTDOL_Length(t.getTDOL_Length());
					ds.setTermAppVer(t.getTermAppVer());
					ds.setTermCap(t.getTermCap());
					ds.setTermCountryCode(t.getTermCountryCode());
					ds.setTerminalPriority(t.getTerminalPriority());
					ds.setTermType(t.getTermType());
					ds.setTFL_Domestic(t.getTFL_Domestic());
					ds.setTFL_International(t.getTFL_International());
					ds.setThresholdValueDomestic(t.getThresholdValueDomestic());
					ds.setThresholdValueInt(t.getThresholdValueInt());
					ds.setTransCateCode(t.getTransCateCode());
					ds.setTransProp(t.getTransProp());
					ds.setTrnCurrencyCode(t.getTrnCurrencyCode());
					ds.setTrnCurrencyExp(t.getTrnCurrencyExp());
					rs.add(ds);
				}
				mRet = rs;
			}
		} catch (RemoteException e) {
			Log.e(logTag,"getaidparalist with remote exception",e);
			throw new CallServiceException();
		}
	}

}
