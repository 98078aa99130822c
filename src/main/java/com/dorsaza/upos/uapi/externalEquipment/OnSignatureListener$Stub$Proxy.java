package com.dorsaza.upos.uapi.externalEquipment;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of OnSignatureListener.
 * Each call is packed into a Parcel in the order that the stub reads it and sent to the remote
 * binder under the method's TRANSACTION_ code. Interfaces travel as binders, parcelables after a
 * leading 1 (0 for null), and arrays that the service only fills as their length.
 */
class OnSignatureListener$Stub$Proxy implements OnSignatureListener {
	private IBinder mRemote;

	OnSignatureListener$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return OnSignatureListener$Stub.DESCRIPTOR;
	}

	@Override
	public void onResult(int retCode, byte[] data) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(OnSignatureListener$Stub.DESCRIPTOR);
			_data.writeInt(retCode);
			_data.writeByteArray(data);
			mRemote.transact(OnSignatureListener$Stub.TRANSACTION_onResult, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
