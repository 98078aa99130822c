package com.dorsaza.upos.uapi.engine;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side: a subclass implements onResult, and incoming transactions are decoded here.
 * Only same-process binders are handed back by asInterface.
 */
public abstract class OnGetFinancialCardNoListener$Stub extends Binder implements OnGetFinancialCardNoListener {
	private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.engine.OnGetFinancialCardNoListener";
	static final int TRANSACTION_onResult = 1;

	public OnGetFinancialCardNoListener$Stub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static OnGetFinancialCardNoListener asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof OnGetFinancialCardNoListener) {
			return (OnGetFinancialCardNoListener) iin;
		}
		return null;
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_onResult:
			data.enforceInterface(DESCRIPTOR);
			int retCode = data.readInt();
			Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
			onResult(retCode, bundle);
			reply.writeNoException();
			return true;
		default:
			return super.onTransact(code, data, reply, flags);
		}
	}
}
