package com.dorsaza.upos.sdk.action.serialport;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.serialport.SerialPortDriver;

/**
 * 打开并连接外设
 */
public class ConnectAction extends Action {
	public static final String TAG = "ConnectAction";
	
	private String mCfg;
	private int mSerialNo;

	public ConnectAction(String cfg, int serialNo) {
		mCfg = cfg;
		mSerialNo = serialNo;
	}
	
	@Override
	public void execute(String action) throws CallServiceException {
		try {
			SerialPortDriver serialPort = MainAction.getAction().getService().getSerialPortDriver(mSerialNo);
			// The driver's return value is kept in mRet for the caller; if the remote call throws,
			// mRet is left unchanged.
			mRet = serialPort.connect(mCfg);
		} catch (RemoteException e) {
			Log.e(TAG, "serialport connect with remote exception", e);
			throw new CallServiceException();
		}
	}
}
