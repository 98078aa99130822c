/*
 * Do-nothing OnInstallAppListener: the result callback ignores its arguments, and asBinder returns
 * null, so no binder backs it.
 */
package com.dorsaza.upos.uapi.engine;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public class OnInstallAppListener$Default implements OnInstallAppListener {
	@Override
	public void onInstallAppResult(int resultCode, Bundle bundle) throws RemoteException {

	}

	@Override
	public IBinder asBinder() {
		return null;
	}

}
