/*
 * Client-side proxy that sends onInstallAppResult across a binder as transaction 1. It writes the
 * interface token, the code and an optional Bundle behind a 1/0 marker, then reads any returned
 * Bundle back.
 */
package com.dorsaza.upos.uapi.engine;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OnInstallAppListener$Stub$Proxy implements OnInstallAppListener {
	private IBinder remote;
	/**
	 * Shared fallback, set through the Stub's setDefaultImpl. It is used only when transact
	 * returns false.
	 */
	public static OnInstallAppListener sDefaultImpl;

	OnInstallAppListener$Stub$Proxy(IBinder binder) {
		remote = binder;
	}

	public IBinder asBinder() {
		return remote;
	}

	public String getInterfaceDescriptor() {
		return "com.dorsaza.upos.uapi.engine.OnInstallAppListener";
	}

	public void onInstallAppResult(int resultCode, Bundle bundle) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dorsaza.upos.uapi.engine.OnInstallAppListener");
			data.writeInt(resultCode);
			if (bundle != null) {
				data.writeInt(1);
				bundle.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			// When the remote side doesn't handle the call, the default implementation, if one is
			// set, receives it locally instead, and no reply is read.
			if ((!this.remote.transact(1, data, reply, 0))
					&& (OnInstallAppListener$Stub.getDefaultImpl() != null)) {
				OnInstallAppListener$Stub.getDefaultImpl().onInstallAppResult(resultCode, bundle);
				return;
			}
			reply.readException();
			if (reply.readInt() != 0) {
				bundle.readFromParcel(reply);
				return;
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
