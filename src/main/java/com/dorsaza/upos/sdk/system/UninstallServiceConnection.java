/*
 * Per-call connection for uninstallApp: the constructor snapshots the manager's current
 * packageName and listenerWrapper, so later calls cannot change them. On connect, the binder
 * becomes a DeviceServiceEngine and the remote call moves to a new thread running
 * UninstallRunnable; disconnection is ignored.
 */
package com.dorsaza.upos.sdk.system;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine$Stub;

class UninstallServiceConnection implements ServiceConnection {

	UninstallServiceConnection(BaseSystemManager manager) {
		this.manager = manager;
		this.packageName = manager.packageName;
		this.listenerWrapper = manager.listenerWrapper;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		DeviceServiceEngine deviceService = DeviceServiceEngine$Stub.asInterface(service);
		new Thread(new UninstallRunnable(UninstallServiceConnection.this, deviceService)).start();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	final BaseSystemManager manager;
	final String packageName;
	final BaseSystemManager.OnUninstallAppListenerWrapper listenerWrapper;

}
