/*
 * Server-side base for OnInstallAppListener. A subclass supplies onInstallAppResult. asInterface
 * hands callers either the local object or a Proxy, and onTransact unpacks transaction 1 and calls
 * the method. The static default implementation is stored in the Proxy class and can be set only
 * once.
 */
package com.dorsaza.upos.uapi.engine;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnInstallAppListener$Stub extends Binder implements

OnInstallAppListener {
	private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.engine.OnInstallAppListener";
	static final int TRANSACTION_installAppResult = 1;

	public OnInstallAppListener$Stub() {
		attachInterface(this, "com.dorsaza.upos.uapi.engine.OnInstallAppListener");
	}

	/**
	 * Returns the local object when the binder lives in this process, which avoids parcel
	 * marshalling. Any other binder is wrapped in a Proxy.
	 */
	public static OnInstallAppListener asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface("com.dorsaza.upos.uapi.engine.OnInstallAppListener");
		if ((iin != null) && ((iin instanceof OnInstallAppListener))) {
			return (OnInstallAppListener) iin;
		}
		return new OnInstallAppListener$Stub$Proxy(binder);
	}

	public IBinder asBinder() {
		return this;
	}

	public static OnInstallAppListener getDefaultImpl() {
		return OnInstallAppListener$Stub$Proxy.sDefaultImpl;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		String descriptor = "com.dorsaza.upos.uapi.engine.OnInstallAppListener";
		switch (code) {
		default:
			return super.onTransact(code, data, reply, flags);
		// The reply is the descriptor.
		case INTERFACE_TRANSACTION:
			reply.writeString(descriptor);
			return true;
		case 1:
			data.enforceInterface(descriptor);
			int resultCode = data.readInt();
			Bundle bundle = null;
			// A nonzero int marks that a Bundle follows, matching the 1/0 prefix the Proxy writes.
			if (data.readInt() != 0) {
				bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
			}
			onInstallAppResult(resultCode, bundle);
			reply.writeNoException();
			// The Bundle is written back after the call, so the Proxy can read any changes into
			// the caller's Bundle.
			if (bundle != null) {
				reply.writeInt(1);
				bundle.writeToParcel(reply, 1);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
	}

	public static boolean setDefaultImpl(OnInstallAppListener impl) {
		// Only the first non-null impl is kept. Later calls, or a null impl, return false.
		if ((OnInstallAppListener$Stub$Proxy.sDefaultImpl == null) && (impl != null)) {
			OnInstallAppListener$Stub$Proxy.sDefaultImpl = impl;
			return true;
		}
		return false;
	}
}
