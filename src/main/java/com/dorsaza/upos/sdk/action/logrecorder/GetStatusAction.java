package com.dorsaza.upos.sdk.action.logrecorder;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.logrecorder.LogRecorder;

/**
 * Asks the service's log recorder for its status. mRet is its code, or -1 when the service has no
 * log recorder.
 */
public class GetStatusAction extends Action {
	private static final String TAG = "GetStatusAction";

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			LogRecorder recorder = MainAction.getInstance().getEngine().getLogRecorder();
			if (recorder == null) {
				Log.e(TAG, "LogRecorder driver is null");
				mRet = -1;
				return;
			}
			mRet = recorder.getStatus();
		} catch (RemoteException e) {
			Log.e(TAG, "getStatus with remote exception", e);
			throw new CallServiceException();
		}
	}
}
