/*
 * Opens the cash drawer through the SDK's action layer. openCashBox first requires the shared
 * MainAction to exist with LOGINED status, then a non-null listener, and only then builds an
 * OpenCashBoxAction and executes it.
 */
package com.dorsaza.upos.sdk.cashbox;

import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.cashbox.OnCashBoxListenerImpl;
import com.dorsaza.upos.sdk.action.cashbox.OpenCashBoxAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

/**
 * 钱箱管理类
 * 
 * 
 */
public class CashBoxManange implements SDKInterface {
	private static final String TAG = "CashBoxManange";

	public void openCashBox(OnCashBoxListenerImpl listener)
			throws SdkException, CallServiceException {
		try {
			MainAction action = MainAction.getAction();
			if (action == null
					|| (action != null && action.getStatus() != MainAction.ServiceStatus.LOGINED)) {
				Log.e(TAG, "main action is " + action + " in CashBoxManange openCashBox");
				if(action != null){
					Log.e(TAG, "main action status is " + action.getStatus());
				}
				throw new SdkException();
			}

			if (listener == null) {
				Log.e(TAG, "listener is null");
				throw new SdkException();
			}

			Action act = new OpenCashBoxAction(listener);
			act.execute(null);
		} catch (CallServiceException e) {
			// Service call failures are logged and rethrown unchanged, so callers still see
			// CallServiceException, while the two failed preconditions surface as SdkException
			// instead.
			e.printStackTrace();
			throw e;
		}
	}
}
