/*
 * Reads the CA public key list from the device service and converts each EmvCapk into an SDK
 * EmvCapkEntity, leaving the new list in mRet. A missing engine or handler, or a null list from
 * the service, leaves mRet null. A remote-call failure is logged and rethrown as
 * CallServiceException.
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
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

import java.util.ArrayList;
import java.util.List;

public class GetCapksAction extends Action{
	private static final String logTag = "GetCAPKsAction";

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			// Cleared first so no earlier value survives an early return.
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
			
			List result = deviceEmv.getCapkList();	
			if(result != null)
			{
				List<EmvCapkEntity> rs = new ArrayList<EmvCapkEntity>();
				for(Object temp:result)
				{
					// The untyped list from getCapkList is cast element by element. Fields are
					// copied one to one, including the stored lengths alongside the modulus and
					// exponent.
					EmvCapk t = (EmvCapk)temp;
					EmvCapkEntity ds = new EmvCapkEntity();
					ds.setCA_HashAlgoIndicator(t.getCA_HashAlgoIndicator());
					ds.setCA_PKAlgoIndicator(t.getCA_PKAlgoIndicator());
					ds.setCA_PKIndex(t.getCA_PKIndex());
					ds.setCAPKExpDate(t.getCAPKExpDate());
					ds.setCAPKExponent(t.getCAPKExponent());
					ds.setCAPKModulus(t.getCAPKModulus());
					ds.setChecksumHash(t.getChecksumHash());
					ds.setLengthOfCAPKExponent(t.getLengthOfCAPKExponent());
					ds.setLengthOfCAPKModulus(t.getLengthOfCAPKModulus());
					ds.setRID(t.getRID());
					rs.add(ds);
				}
				mRet = rs;
			}
		} catch (RemoteException e) {
			Log.e(logTag,"getcapklist with remote exception",e);
			throw new CallServiceException();
		}
	}

}
