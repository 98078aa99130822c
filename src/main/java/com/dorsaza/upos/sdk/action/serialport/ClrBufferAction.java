package com.dorsaza.upos.sdk.action.serialport;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.serialport.SerialPortDriver;

/**
 * 清空外设发送接收缓冲区
 */
public class ClrBufferAction extends Action {
	public static final String TAG = "ClrBufferAction";
	private int mSerialNo;
	
	public ClrBufferAction(int serialNo) {
		mSerialNo = serialNo;
	}
	
	@Override
	public void execute(String action) throws CallServiceException {
		try {
			// The driver is fetched by port number on every execute rather than cached, so the
			// action always targets the port given at construction.
			SerialPortDriver serialPort = MainAction.getAction().getService().getSerialPortDriver(mSerialNo);
			serialPort.clrBuffer();
		} catch (RemoteException e) {
			Log.e(TAG, "clrbuffer with remote exception", e);
			throw new CallServiceException();
		}
	}
}
