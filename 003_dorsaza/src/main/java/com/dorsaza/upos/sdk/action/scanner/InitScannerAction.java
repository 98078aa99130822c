package com.dorsaza.upos.sdk.action.scanner;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.scanner.InnerScanner;

/**
 * @ClassName: InitScannerAction
 * @Description: 扫描头初始化action
 */
public class InitScannerAction extends Action {
	public static final String TAG = "InitScannerAction";
	private Bundle mCfg;
	
	/**
	 * @Title: InitScannerAction
	 * @Description: 扫描头初始化action
	 * @param cfg 扫描头配置参数
	 */
	public InitScannerAction(Bundle cfg) {
		// The bundle reference is kept as given and only read when execute runs, so changes the
		// caller makes to it before then are what the service receives.
		mCfg = cfg;
	}

	@Override
	public void execute(String action) throws CallServiceException {
		try {
			InnerScanner service = MainAction.getAction().getService().getInnerScanner();
			service.initScanner(mCfg);
		} catch (RemoteException e) {
			// A binder failure is logged and rethrown as CallServiceException, so callers handle
			// one exception type for all scanner actions.
			Log.e(TAG, "initscanner with remote exception", e);
			throw new CallServiceException();
		}
	}
}
