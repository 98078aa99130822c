/*
 * Opens the cash box through the action layer. openCashBox first requires the shared MainAction to
 * exist with status LOGINED, then rejects a null listener, and finally runs an OpenCashBoxAction
 * built around that listener.
 */
package com.dorsaza.upos.sdk.cashbox;

import android.util.Log;

import com.dorsaza.upos.sdk.CardManager;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.ActionStatus;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.cashbox.OnCashBoxListenerImpl;
import com.dorsaza.upos.sdk.action.cashbox.OpenCashBoxAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

public class CashBoxManange implements CardManager {
	private final static String logTag = "CashBoxManange";

	public void openCashBox(OnCashBoxListenerImpl listener) throws SdkException, CallServiceException {
		try {
			// A missing MainAction and one in any status other than LOGINED both end in
			// SdkException. The second log line runs only when an instance exists, so that its
			// actual status is recorded.
			if(MainAction.getInstance() == null || (MainAction.getInstance() != null &&
					(MainAction.getInstance().getStatus() != ActionStatus.LOGINED))) {
				Log.e(logTag, "main action is " + MainAction.getInstance() + " in CashBoxManange openCashBox");
				if(MainAction.getInstance() != null) Log.e(logTag, "main action status is " + MainAction.getInstance().getStatus());
				throw new SdkException();
			}
			
			if(listener==null)
			{
				Log.e(logTag, "listener is null");
				throw new SdkException();
			}
			
			Action action = new OpenCashBoxAction(listener);
			action.execute(null);
		} catch (CallServiceException e) {
			e.printStackTrace();
			throw e;
		}
	}
}
