/*
 * Server-side Binder stub for the beeper. Its one transaction reads an int, passes it to the
 * abstract beep method and answers with only an exception-free status, since beep returns nothing.
 */
package com.dorsaza.upos.uapi.device.beeper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class Beeper$Stub extends Binder implements Beeper {
	private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.beeper.Beeper";
	static final int TRANSACTION_beep = 1;

	public Beeper$Stub() {
		attachInterface(this, "com.dorsaza.upos.uapi.device.beeper.Beeper");
	}

	/**
	 * Returns null for a null binder, the local Beeper when the binder lives in this process, and
	 * otherwise a proxy that forwards beep over Binder.
	 */
	public static Beeper asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("com.dorsaza.upos.uapi.device.beeper.Beeper");
		if ((iin != null) && ((iin instanceof Beeper))) {
			return (Beeper) iin;
		}
		return new Beeper$Stub$Proxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case 1: {
			data.enforceInterface("com.dorsaza.upos.uapi.device.beeper.Beeper");
			int _arg0 = data.readInt();
			beep(_arg0);
			reply.writeNoException();
			return true;
		}
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.dorsaza.upos.uapi.device.beeper.Beeper");
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
