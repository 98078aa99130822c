/*
 * Turns each MultipleAppPrinter call into one blocking binder transaction and returns the int the
 * service puts in the reply. Every method runs the same sequence: obtain a request and a reply
 * parcel, write the interface token and the arguments, transact, rethrow any remote exception,
 * then read the result. The finally block recycles both parcels even when transact or
 * readException throws.
 */
package com.dorsaza.upos.uapi.device.printer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Client side of MultipleAppPrinter.
 * Each call is packed into a Parcel in the order that the stub reads it and sent to the remote
 * binder under the method's TRANSACTION_ code. Interfaces travel as binders, parcelables after a
 * leading 1 (0 for null), and arrays that the service only fills as their length.
 */
class MultipleAppPrinter$Stub$Proxy implements MultipleAppPrinter {
	/**
	 * The binder all three calls go through; asBinder hands out this same object, so passing the
	 * proxy on passes the remote binder itself.
	 */
	private IBinder mRemote;

	MultipleAppPrinter$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return MultipleAppPrinter$Stub.DESCRIPTOR;
	}

	@Override
	public int printImage(Bitmap bitmap, OnPrintListener listener, Bundle params) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			// The token must lead the parcel, because the stub's enforceInterface checks it before
			// any argument is read.
			_data.writeInterfaceToken(MultipleAppPrinter$Stub.DESCRIPTOR);
			if (bitmap != null) {
				_data.writeInt(1);
				bitmap.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			// A null listener travels as a null binder, and the stub's
			// OnPrintListener$Stub.asInterface turns it back into null.
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			if (params != null) {
				_data.writeInt(1);
				params.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			// Flags 0 make the call two-way, so this thread waits until the service's onTransact
			// has filled the reply.
			mRemote.transact(MultipleAppPrinter$Stub.TRANSACTION_printImage, _data, _reply, 0);
			// The exception header is read before the int; if the service reported an exception,
			// it is thrown here and no result is read.
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int printScript(String script, OnPrintListener listener, Bundle params) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(MultipleAppPrinter$Stub.DESCRIPTOR);
			_data.writeString(script);
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			if (params != null) {
				_data.writeInt(1);
				params.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			mRemote.transact(MultipleAppPrinter$Stub.TRANSACTION_printScript, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int printStr(List texts, OnPrintListener listener, Bundle params) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(MultipleAppPrinter$Stub.DESCRIPTOR);
			_data.writeList(texts);
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			if (params != null) {
				_data.writeInt(1);
				params.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			mRemote.transact(MultipleAppPrinter$Stub.TRANSACTION_printStr, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
