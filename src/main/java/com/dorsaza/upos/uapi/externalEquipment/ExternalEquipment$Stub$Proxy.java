package com.dorsaza.upos.uapi.externalEquipment;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ExternalEquipment.
 * Each call is packed into a Parcel in the order that the stub reads it and sent to the remote
 * binder under the method's TRANSACTION_ code. Interfaces travel as binders, parcelables after a
 * leading 1 (0 for null), and arrays that the service only fills as their length.
 */
class ExternalEquipment$Stub$Proxy implements ExternalEquipment {
	private IBinder mRemote;

	ExternalEquipment$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return ExternalEquipment$Stub.DESCRIPTOR;
	}

	@Override
	public int showExScreenSignature(Bundle param, OnSignatureListener listener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(ExternalEquipment$Stub.DESCRIPTOR);
			if (param != null) {
				_data.writeInt(1);
				param.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			mRemote.transact(ExternalEquipment$Stub.TRANSACTION_showExScreenSignature, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
