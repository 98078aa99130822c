package com.dorsaza.upos.uapi.externalEquipment;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of ExternalEquipment.
 * A subclass implements the methods, and onTransact unpacks each call that the proxy packs under
 * the method's TRANSACTION_ code (numbered in declaration order). asInterface gives a caller in
 * this process this object, and a binder from another process a proxy.
 */
public abstract class ExternalEquipment$Stub extends Binder implements ExternalEquipment {
	static final String DESCRIPTOR = "com.dorsaza.upos.uapi.externalEquipment.ExternalEquipment";
	static final int TRANSACTION_showExScreenSignature = 1;

	public ExternalEquipment$Stub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static ExternalEquipment asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof ExternalEquipment) {
			return (ExternalEquipment) iin;
		}
		return new ExternalEquipment$Stub$Proxy(binder);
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
		case TRANSACTION_showExScreenSignature: {
			data.enforceInterface(DESCRIPTOR);
			Bundle _arg0 = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
			OnSignatureListener _arg1 = OnSignatureListener$Stub.asInterface(data.readStrongBinder());
			int _result = showExScreenSignature(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		default:
			return super.onTransact(code, data, reply, flags);
		}
	}
}
