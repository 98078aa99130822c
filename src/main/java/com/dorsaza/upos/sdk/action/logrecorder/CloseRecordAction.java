package com.dorsaza.upos.sdk.action.logrecorder;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.logrecorder.LogRecorder;

/**
 * Turns the service's log recorder off. mRet is its code, or -1 when the service has no log
 * recorder.
 */
public class CloseRecordAction extends Action {
	private static final String TAG = "CloseRecordAction";

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			LogRecorder recorder = MainAction.getInstance().getEngine().getLogRecorder();
			if (recorder == null) {
				Log.e(TAG, "LogRecorder driver is null");
				mRet = -1;
				return;
			}
			mRet = recorder.closeRecorder();
		} catch (RemoteException e) {
			Log.e(TAG, "closeRecorder with remote exception", e);
			throw new CallServiceException();
		}
	}
}
