package com.dorsaza.upos.sdk.action.logrecorder;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.logrecorder.LogRecorder;

/**
 * Asks the service's log recorder where it writes. mRet is the path, or null when the service has
 * no log recorder.
 */
public class GetLogFilePathAction extends Action {
	private static final String TAG = "GetLogFilePathAction";

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			LogRecorder recorder = MainAction.getInstance().getEngine().getLogRecorder();
			if (recorder == null) {
				Log.e(TAG, "LogRecorder driver is null");
				mRet = null;
				return;
			}
			mRet = recorder.getLogFilePath();
		} catch (RemoteException e) {
			Log.e(TAG, "getLogFilePath with remote exception", e);
			throw new CallServiceException();
		}
	}
}
