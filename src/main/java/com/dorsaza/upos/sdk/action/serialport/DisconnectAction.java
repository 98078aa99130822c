package com.dorsaza.upos.sdk.action.serialport;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.serialport.SerialPortDriver;

/**
 * 断开并关闭外设
 */
public class DisconnectAction extends Action {
	public static final String TAG = "DisconnectAction";
	private int mSerialNo;
	
	public DisconnectAction(int serialNo) {
		mSerialNo = serialNo;
	}

	@Override
	public void execute(String action) throws CallServiceException {
		try {
			SerialPortDriver serialPort = MainAction.getAction().getService().getSerialPortDriver(mSerialNo);
			// The driver's return value is kept in mRet; a RemoteException leaves it untouched and
			// becomes CallServiceException instead.
			mRet = serialPort.disconnect();
		} catch (RemoteException e) {
			Log.e(TAG, "serialport disconnect with remote exception", e);
			throw new CallServiceException();
		}
	}
}
