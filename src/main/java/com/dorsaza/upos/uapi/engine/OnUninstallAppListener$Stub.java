/*
 * Server-side base for OnUninstallAppListener. asInterface returns the local object or wraps a
 * remote binder in a Proxy. onTransact decodes transaction 1 into a call to the subclass's
 * onUninstallAppResult. The default implementation is stored in the Proxy class.
 */
package com.dorsaza.upos.uapi.engine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnUninstallAppListener$Stub extends Binder implements

OnUninstallAppListener {
	private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.engine.OnUninstallAppListener";
	static final int TRANSACTION_uninstallAppResult = 1;

	public OnUninstallAppListener$Stub() {
		attachInterface(this, "com.dorsaza.upos.uapi.engine.OnUninstallAppListener");
	}

	public static OnUninstallAppListener asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface("com.dorsaza.upos.uapi.engine.OnUninstallAppListener");
		if ((iin != null) && ((iin instanceof OnUninstallAppListener))) {
			return (OnUninstallAppListener) iin;
		}
		return new OnUninstallAppListener$Stub$Proxy(binder);
	}

	public IBinder asBinder() {
		return this;
	}

	public static OnUninstallAppListener getDefaultImpl() {
		return OnUninstallAppListener$Stub$Proxy.sDefaultImpl;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		String descriptor = "com.dorsaza.upos.uapi.engine.OnUninstallAppListener";
		switch (code) {
		default:
			return super.onTransact(code, data, reply, flags);
		// The reply is the descriptor.
		case INTERFACE_TRANSACTION:
			reply.writeString(descriptor);
			return true;
		// Code 1 has an empty case, so it leaves the switch and runs the handling below. Every
		// other code has already returned.
		case 1:
		}
		data.enforceInterface(descriptor);
		onUninstallAppResult(data.readInt());
		reply.writeNoException();
		return true;
	}

	/**
	 * Sets the shared fallback only once: it succeeds only while none is set and impl is non-null.
	 */
	public static boolean setDefaultImpl(OnUninstallAppListener impl) {
		if ((OnUninstallAppListener$Stub$Proxy.sDefaultImpl == null) && (impl != null)) {
			OnUninstallAppListener$Stub$Proxy.sDefaultImpl = impl;
			return true;
		}
		return false;
	}
}
