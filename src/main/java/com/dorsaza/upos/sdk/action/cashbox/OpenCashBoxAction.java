package com.dorsaza.upos.sdk.action.cashbox;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Asks the service's cash box driver to open the box; the result comes back through the listener.
 */
public class OpenCashBoxAction extends Action {

	private static final String TAG = "OpenCashBoxAction";
	private OnCashBoxListenerImpl listener;

	public OpenCashBoxAction(OnCashBoxListenerImpl listener) {
		this.listener = listener;
	}

	@Override
	public void execute(String param) throws CallServiceException {
		try {
			MainAction.getAction().getService().getCashBoxDriver().openCashBox(listener);
		} catch (RemoteException e) {
			Log.e(TAG, "openCashBox with remote exception", e);
			throw new CallServiceException();
		}
	}
}
