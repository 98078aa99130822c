/*
 * Fetches TLV data for the tlvData request bytes from the chosen EMV data source through the
 * device service, and stores what getTlvs returns in mRet.
 */
package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.emv.EmvDataSourceEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.emv.EmvHandler;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

public class GetTlvAction extends Action{
	private static final String logTag = GetTlvAction.class.getSimpleName();
	private byte[] tlvData;
	private EmvDataSourceEnum dataSource;
	
	/**
	 * Both arguments are kept as given and read only when execute runs. dataSource must be
	 * non-null because execute calls toInt on it.
	 */
	public GetTlvAction(byte[] tlvData,EmvDataSourceEnum dataSource){
		this.tlvData = tlvData;
		this.dataSource = dataSource;
	}

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			DeviceServiceEngine deviceService = MainAction.getInstance().getEngine();
			// The failure paths return without assigning mRet, so it keeps whatever value it held
			// before.
			if(deviceService == null){
				Log.e(logTag, "engine is null");
				return;
			}
			EmvHandler deviceEmv = deviceService.getEmvHandler();
			if(deviceEmv == null){
				Log.e(logTag, "emvHandler is null");
				return;
			}
			mRet = deviceEmv.getTlvs(tlvData, dataSource.toInt());
		} catch (RemoteException e) {
			Log.e(logTag,"gettlvs with remote exception",e);
			throw new CallServiceException();
		}
	}
}
