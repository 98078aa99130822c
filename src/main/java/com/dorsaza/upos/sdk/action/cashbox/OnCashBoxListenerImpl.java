/*
 * Receives the cash box open result from the service through the binder stub, logs the return code
 * and passes it unchanged to the CashBoxListener given at construction. That listener is called
 * without a null check, so it must not be null.
 */
package com.dorsaza.upos.sdk.action.cashbox;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.uapi.device.cashbox.CashBoxListener;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxListener$Stub;

public class OnCashBoxListenerImpl extends CashBoxListener$Stub {
	
	private static final String TAG = "OnCashBoxListenerImpl";
	private CashBoxListener listener;
	
	public OnCashBoxListenerImpl(CashBoxListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onOpenResult(int result) throws RemoteException {
		Log.d(TAG, "onOpenResult retCode:" + result);	
		listener.onOpenResult(result);
	}

}
