package com.dorsaza.upos.sdk.action.serialport;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.serialport.SerialPortDriver;

/**
 * 接收数据
 */
public class RecvAction extends Action {
	public static final String TAG = "RecvAction";
	private byte[] mBuffer;
	private int mRecvLen;
	private long mTimeout;
	private int mSerialNo;

	/**
	 * The buffer is kept by reference, not copied, and the length and timeout go to the driver
	 * unchanged.
	 */
	public RecvAction(byte[] buffer, int recvLen, long timeout, int serialNo) {
		mBuffer = buffer;
		mRecvLen = recvLen;
		mTimeout = timeout;
		mSerialNo = serialNo;
	}
	
	@Override
	public void execute(String action) throws CallServiceException {
		try {
			SerialPortDriver serialPort = MainAction.getAction().getService().getSerialPortDriver(mSerialNo);
			// The driver's result is stored in mRet; on a binder failure mRet keeps its earlier
			// value.
			mRet = serialPort.recv(mBuffer, mRecvLen, mTimeout);
		} catch (RemoteException e) {
			Log.e(TAG, "serialport recv with remote exception", e);
			throw new CallServiceException();
		}
	}
}
