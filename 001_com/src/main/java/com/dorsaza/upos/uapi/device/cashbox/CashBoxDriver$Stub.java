/*
 * Server-side Binder stub for the cash box driver, which turns transaction 1 into a call on the
 * abstract openCashBox with a listener object supplied by the caller.
 */
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CashBoxDriver$Stub extends Binder implements
		CashBoxDriver {
	private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver";
	static final int TRANSACTION_openCashBox = 1;

	public CashBoxDriver$Stub() {
		attachInterface(this, "com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver");
	}

	public static CashBoxDriver asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver");
		if ((iin != null) && ((iin instanceof CashBoxDriver))) {
			return (CashBoxDriver) iin;
		}
		return new CashBoxDriver$Stub$Proxy(obj);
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
			data.enforceInterface("com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver");
			// The caller passes its CashBoxListener as a binder. asInterface gives a proxy when
			// the listener is remote, the same object when it is local, and null if no binder was
			// sent, so openCashBox can report back through it.
			CashBoxListener _arg0 = CashBoxListener$Stub
					.asInterface(data.readStrongBinder());
			openCashBox(_arg0);
			reply.writeNoException();
			return true;
		}
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver");
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
