/*
 * Receives MultipleAppPrinter transactions in the service and dispatches them to the methods a
 * subclass implements. The constructor registers this object under DESCRIPTOR, which lets
 * queryLocalInterface find it in the same process. For each call, onTransact checks the token,
 * reads the arguments in the order the proxy wrote them, calls the method, then writes an
 * exception header and the int result.
 */
package com.dorsaza.upos.uapi.device.printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Service side of MultipleAppPrinter.
 * A subclass implements the methods, and onTransact unpacks each call that the proxy packs under
 * the method's TRANSACTION_ code (numbered in declaration order). asInterface gives a caller in
 * this process this object, and a binder from another process a proxy.
 */
public abstract class MultipleAppPrinter$Stub extends Binder implements MultipleAppPrinter {
	/**
	 * Shared with the proxy, which writes it as the token; a mismatch makes enforceInterface throw
	 * SecurityException.
	 */
	static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.printer.MultipleAppPrinter";
	static final int TRANSACTION_printImage = 1;
	static final int TRANSACTION_printScript = 2;
	static final int TRANSACTION_printStr = 3;

	public MultipleAppPrinter$Stub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static MultipleAppPrinter asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		// A remote binder has no local interface, so the null result fails instanceof and the call
		// falls through to a new proxy.
		if (iin instanceof MultipleAppPrinter) {
			return (MultipleAppPrinter) iin;
		}
		return new MultipleAppPrinter$Stub$Proxy(binder);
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
		case TRANSACTION_printImage: {
			data.enforceInterface(DESCRIPTOR);
			// The leading int is the proxy's presence flag: 0 means null and no bitmap data
			// follows, so the next read is the listener binder.
			Bitmap _arg0 = data.readInt() != 0 ? (Bitmap) Bitmap.CREATOR.createFromParcel(data) : null;
			OnPrintListener _arg1 = OnPrintListener$Stub.asInterface(data.readStrongBinder());
			Bundle _arg2 = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
			int _result = printImage(_arg0, _arg1, _arg2);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_printScript: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			OnPrintListener _arg1 = OnPrintListener$Stub.asInterface(data.readStrongBinder());
			Bundle _arg2 = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
			int _result = printScript(_arg0, _arg1, _arg2);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_printStr: {
			data.enforceInterface(DESCRIPTOR);
			// The class loader lets readArrayList rebuild any Parcelable elements the list holds.
			List _arg0 = data.readArrayList(getClass().getClassLoader());
			OnPrintListener _arg1 = OnPrintListener$Stub.asInterface(data.readStrongBinder());
			Bundle _arg2 = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
			int _result = printStr(_arg0, _arg1, _arg2);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		default:
			// Codes not handled here go to Binder's default handling, which returns false for
			// codes it does not know.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
