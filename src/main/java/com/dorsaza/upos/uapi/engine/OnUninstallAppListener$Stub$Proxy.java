/*
 * Client-side proxy that sends onUninstallAppResult over a binder as transaction 1, carrying only
 * the result code. Nothing comes back except a possible exception.
 */
package com.dorsaza.upos.uapi.engine;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OnUninstallAppListener$Stub$Proxy implements OnUninstallAppListener {
	private IBinder remote;
	public static OnUninstallAppListener sDefaultImpl;

	OnUninstallAppListener$Stub$Proxy(IBinder binder) {
		remote = binder;
	}

	public IBinder asBinder() {
		return remote;
	}

	public String getInterfaceDescriptor() {
		return "com.dorsaza.upos.uapi.engine.OnUninstallAppListener";
	}

	public void onUninstallAppResult(int resultCode) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dorsaza.upos.uapi.engine.OnUninstallAppListener");
			data.writeInt(resultCode);
			// If transact returns false and a default implementation is set, the call goes to that
			// implementation locally and the reply is skipped.
			if ((!this.remote.transact(1, data, reply, 0))
					&& (OnUninstallAppListener$Stub.getDefaultImpl() != null)) {
				OnUninstallAppListener$Stub.getDefaultImpl().onUninstallAppResult(resultCode);
				return;
			}
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
