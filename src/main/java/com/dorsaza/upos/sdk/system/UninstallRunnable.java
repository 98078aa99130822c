/*
 * Runs on a new thread once the uninstall service connects, asking the engine to uninstall the
 * connection's package with the connection's wrapper as callback. If the engine is null or the
 * call throws RemoteException, it reports -100 through that wrapper instead, which also unbinds
 * the service.
 */
package com.dorsaza.upos.sdk.system;

import android.os.RemoteException;

import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

class UninstallRunnable implements Runnable {

	UninstallRunnable( UninstallServiceConnection connection, DeviceServiceEngine deviceService) {
		this.connection = connection;
		this.engine = deviceService;
	}

	@Override
	public void run() {
		boolean invoked = false;
		try {
			if (engine != null) {
				// packageName and listenerWrapper are the ones of the uninstallApp call that made
				// this connection.
				engine.uninstallApp( connection.packageName, connection.listenerWrapper);
				invoked = true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		try {
			if (!invoked) {
				connection.listenerWrapper.onUninstallAppResult(-100);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	final UninstallServiceConnection connection;
	private final DeviceServiceEngine engine;

}
