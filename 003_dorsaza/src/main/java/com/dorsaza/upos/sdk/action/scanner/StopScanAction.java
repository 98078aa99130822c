package com.dorsaza.upos.sdk.action.scanner;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.scanner.InnerScanner;

/**
 * @ClassName: StopScanAction
 * @Description: 停止扫描action
 */
public class StopScanAction extends Action {
	public static final String TAG = "StopScanAction";
	/**
	 * @Title: StopScanAction
	 * @Description: 停止扫描action
	 */
	public StopScanAction() {
		
	}

	@Override
	public void execute(String action) throws CallServiceException {
		try {
			InnerScanner service = MainAction.getAction().getService().getInnerScanner();
			// Takes no arguments; a binder failure surfaces as CallServiceException, as it does
			// for the other scanner actions.
			service.stopScan();
		} catch (RemoteException e) {
			Log.e(TAG, "stopscan with remote exception", e);
			throw new CallServiceException();
		}
	}
}
