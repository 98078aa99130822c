package com.dorsaza.upos.sdk.action.serialport;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.serialport.SerialPortDriver;

/**
 * 发送数据
 */
public class SendAction extends Action {
	public static final String TAG = "SendAction";
	private byte[] mData;
	private int mDataLen;
	private int mSerialNo;
	
	public SendAction(byte[] data, int dataLen, int serialNo) {
		mData = data;
		mDataLen = dataLen;
		mSerialNo = serialNo;
	}
	
	@Override
	public void execute(String action) throws CallServiceException {
		try {
			SerialPortDriver serialPort = MainAction.getAction().getService().getSerialPortDriver(mSerialNo);
			// A null or empty array skips the remote call: nothing is sent, so the result is 0.
			if (mData != null && mData.length > 0) {
				mRet = serialPort.send(mData, mDataLen);
			} else {
				mRet = 0;
			}
		} catch (RemoteException e) {
			Log.e(TAG, "seralport send with remote exception", e);
			throw new CallServiceException();
		}
	}
}
