/*
 * Adapts the modem service's dial callback to the SDK's OnModemDialListener by passing the
 * connection result code straight through. The wrapped listener is called without a null check, so
 * it must be supplied at construction.
 */
package com.dorsaza.upos.sdk.action.modem;

import android.os.RemoteException;

import com.dorsaza.upos.sdk.modem.OnModemDialListener;
import com.dorsaza.upos.uapi.device.modem.OnDialListener$Stub;

class 	ConnectAction$OnDialListenerWrapper extends OnDialListener$Stub {

		private OnModemDialListener listener;
		final ConnectAction action;

		public ConnectAction$OnDialListenerWrapper(ConnectAction action, OnModemDialListener modemDialListener) {
			this.action = action;
			this.listener = modemDialListener;
		}

		@Override
		public void onConnectResult(int retCode) throws RemoteException {
			this.listener.onConnectResult(retCode);
		}

	}
