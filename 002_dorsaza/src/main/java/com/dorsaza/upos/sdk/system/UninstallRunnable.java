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
		// invoked becomes true only after the remote call returns. If the engine is null or the
		// call throws, the listener still gets -100, so a result is always reported.
		boolean invoked = false;
		try {
			if (engine != null) {
				// packageName and listenerWrapper are read from the manager at run time, so they
				// reflect the latest uninstallApp call.
				engine.uninstallApp( connection.manager.packageName, connection.manager.listenerWrapper);
				invoked = true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		try {
			if (!invoked) {
				connection.manager.listenerWrapper.onUninstallAppResult(-100);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	final UninstallServiceConnection connection;
	private final DeviceServiceEngine engine;

}
