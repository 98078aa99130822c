/*
 * Hands a file path, activity and app name to the device service's installApp call, turning a
 * remote failure into CallServiceException after logging it; mRet is not set.
 */
package com.dorsaza.upos.sdk.action.base;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;

public class InstallAppAction extends Action {

	private static final String TAG = "InstallAppAction";
	
	private String mFilePath = null;
	private String mActivity = null;
	private String mAppName = null;
			
	public InstallAppAction(String filePath, String activity, String appName) {
		mFilePath = filePath;
		mActivity = activity;
		mAppName = appName;
	}
	
	@Override
	public void execute(String cmd) throws CallServiceException {
		try {
			// The three values go to the service exactly as given to the constructor, with no null
			// checks.
			MainAction.getAction().getService().installApp(mFilePath, mActivity, mAppName);
		} catch (RemoteException e) {
			Log.e(TAG, "installapp with remote exception", e);
			throw new CallServiceException();
		}
	}

}
