package com.dorsaza.upos.uapi.device.scanner;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of InnerScanner.
 * A subclass implements the methods, and onTransact unpacks each call that the proxy packs under
 * the method's TRANSACTION_ code (numbered in declaration order). asInterface gives a caller in
 * this process this object, and a binder from another process a proxy.
 */
public abstract class InnerScanner$Stub extends Binder implements InnerScanner {
	static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.scanner.InnerScanner";
	static final int TRANSACTION_initScanner = 1;
	static final int TRANSACTION_startScan = 2;
	static final int TRANSACTION_stopScan = 3;

	public InnerScanner$Stub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static InnerScanner asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof InnerScanner) {
			return (InnerScanner) iin;
		}
		return new InnerScanner$Stub$Proxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_initScanner: {
			data.enforceInterface(DESCRIPTOR);
			Bundle _arg0 = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
			initScanner(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_startScan: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			OnScannedListener _arg1 = OnScannedListener$Stub.asInterface(data.readStrongBinder());
			startScan(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_stopScan: {
			data.enforceInterface(DESCRIPTOR);
			stopScan();
			reply.writeNoException();
			return true;
		}
		default:
			return super.onTransact(code, data, reply, flags);
		}
	}
}
