package com.dorsaza.upos.uapi.device.scanner;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of InnerScanner.
 * Each call is packed into a Parcel in the order that the stub reads it and sent to the remote
 * binder under the method's TRANSACTION_ code. Interfaces travel as binders, parcelables after a
 * leading 1 (0 for null), and arrays that the service only fills as their length.
 */
class InnerScanner$Stub$Proxy implements InnerScanner {
	private IBinder mRemote;

	InnerScanner$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return InnerScanner$Stub.DESCRIPTOR;
	}

	@Override
	public void initScanner(Bundle bundle) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(InnerScanner$Stub.DESCRIPTOR);
			if (bundle != null) {
				_data.writeInt(1);
				bundle.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			mRemote.transact(InnerScanner$Stub.TRANSACTION_initScanner, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void startScan(int timeout, OnScannedListener listener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(InnerScanner$Stub.DESCRIPTOR);
			_data.writeInt(timeout);
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			mRemote.transact(InnerScanner$Stub.TRANSACTION_startScan, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void stopScan() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(InnerScanner$Stub.DESCRIPTOR);
			mRemote.transact(InnerScanner$Stub.TRANSACTION_stopScan, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
