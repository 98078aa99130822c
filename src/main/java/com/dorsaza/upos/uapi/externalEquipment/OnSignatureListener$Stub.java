package com.dorsaza.upos.uapi.externalEquipment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of OnSignatureListener.
 * A subclass implements the methods, and onTransact unpacks each call that the proxy packs under
 * the method's TRANSACTION_ code (numbered in declaration order). asInterface gives a caller in
 * this process this object, and a binder from another process a proxy.
 */
public abstract class OnSignatureListener$Stub extends Binder implements OnSignatureListener {
	static final String DESCRIPTOR = "com.dorsaza.upos.uapi.externalEquipment.OnSignatureListener";
	static final int TRANSACTION_onResult = 1;

	public OnSignatureListener$Stub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static OnSignatureListener asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof OnSignatureListener) {
			return (OnSignatureListener) iin;
		}
		return new OnSignatureListener$Stub$Proxy(binder);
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
		case TRANSACTION_onResult: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			byte[] _arg1 = data.createByteArray();
			onResult(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		default:
			return super.onTransact(code, data, reply, flags);
		}
	}
}
