/*
 * Receives NetWorkHandler calls on the service side and routes each one to the abstract method a
 * subclass supplies. For each known code, onTransact checks the interface token, reads the
 * arguments in the proxy's order and calls the method. It then writes the no-exception header,
 * followed by the result where there is one. Listener binders are wrapped by
 * NetWorkListener$Stub.asInterface, so a listener from the same process arrives as the object
 * itself.
 */
package com.dorsaza.upos.uapi.network;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of NetWorkHandler.
 * A subclass implements the methods, and onTransact unpacks each call that the proxy packs under
 * the method's TRANSACTION_ code (numbered in declaration order). asInterface gives a caller in
 * this process this object, and a binder from another process a proxy.
 */
public abstract class NetWorkHandler$Stub extends Binder implements NetWorkHandler {
	/**
	 * This must equal the token the proxy writes, because enforceInterface throws
	 * SecurityException when the two differ.
	 */
	static final String DESCRIPTOR = "com.dorsaza.upos.uapi.network.NetWorkHandler";
	/**
	 * Codes 1 to 5 must match what the proxy sends. Renumbering only one side would deliver calls
	 * to the wrong method without any error.
	 */
	static final int TRANSACTION_setNetworkConfig = 1;
	static final int TRANSACTION_open = 2;
	static final int TRANSACTION_close = 3;
	static final int TRANSACTION_ping = 4;
	static final int TRANSACTION_scanWifi = 5;

	public NetWorkHandler$Stub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static NetWorkHandler asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		// queryLocalInterface returns the object attached in the constructor only for a binder in
		// this process, so local callers skip parceling altogether.
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof NetWorkHandler) {
			return (NetWorkHandler) iin;
		}
		return new NetWorkHandler$Stub$Proxy(binder);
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
		case TRANSACTION_setNetworkConfig: {
			data.enforceInterface(DESCRIPTOR);
			// A leading 0 yields a null config, and no Bundle bytes are read in that case.
			Bundle _arg0 = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
			int _result = setNetworkConfig(_arg0);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_open: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			NetWorkListener _arg1 = NetWorkListener$Stub.asInterface(data.readStrongBinder());
			boolean _result = open(_arg0, _arg1);
			reply.writeNoException();
			// The boolean result goes out as 1 or 0 to match the proxy's nonzero test.
			reply.writeInt(_result ? 1 : 0);
			return true;
		}
		case TRANSACTION_close: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			NetWorkListener _arg1 = NetWorkListener$Stub.asInterface(data.readStrongBinder());
			boolean _result = close(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result ? 1 : 0);
			return true;
		}
		case TRANSACTION_ping: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			int _arg1 = data.readInt();
			NetWorkListener _arg2 = NetWorkListener$Stub.asInterface(data.readStrongBinder());
			boolean _result = ping(_arg0, _arg1, _arg2);
			reply.writeNoException();
			reply.writeInt(_result ? 1 : 0);
			return true;
		}
		case TRANSACTION_scanWifi: {
			data.enforceInterface(DESCRIPTOR);
			NetWorkListener _arg0 = NetWorkListener$Stub.asInterface(data.readStrongBinder());
			scanWifi(_arg0);
			// Only the header is written because scanWifi returns void, and the proxy reads
			// nothing after it.
			reply.writeNoException();
			return true;
		}
		default:
			// Unknown codes fall through to Binder.onTransact.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
