/*
 * Receiving side of the cash box result callback. An object extending this stub is handed to the
 * driver as a binder, and transaction 1 delivers an int result to its abstract onOpenResult
 * method.
 */
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CashBoxListener$Stub extends Binder implements
		CashBoxListener {
	private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.cashbox.CashBoxListener";
	static final int TRANSACTION_onOpenResult = 1;

	public CashBoxListener$Stub() {
		attachInterface(this, "com.dorsaza.upos.uapi.device.cashbox.CashBoxListener");
	}

	/**
	 * CashBoxDriver$Stub calls this on the binder it receives, so a listener in the same process
	 * is used directly and one in another process is reached through CashBoxListener$Stub$Proxy.
	 */
	public static CashBoxListener asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("com.dorsaza.upos.uapi.device.cashbox.CashBoxListener");
		if ((iin != null) && ((iin instanceof CashBoxListener))) {
			return (CashBoxListener) iin;
		}
		return new CashBoxListener$Stub$Proxy(obj);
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
			data.enforceInterface("com.dorsaza.upos.uapi.device.cashbox.CashBoxListener");
			int _arg0 = data.readInt();
			onOpenResult(_arg0);
			reply.writeNoException();
			return true;
		}
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.dorsaza.upos.uapi.device.cashbox.CashBoxListener");
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
