/*
 * Do-nothing OnUninstallAppListener: the callback ignores its result code, and asBinder returns
 * null.
 */
package com.dorsaza.upos.uapi.engine;

import android.os.IBinder;
import android.os.RemoteException;

public class OnUninstallAppListener$Default implements OnUninstallAppListener {
	@Override
	public void onUninstallAppResult(int resultCode) throws RemoteException {
	}

	@Override
	public IBinder asBinder() {
		return null;
	}
}
