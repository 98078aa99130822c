/*
 * Forwards NetWorkHandler calls from this process to a service binder that lives elsewhere. Each
 * method obtains a request and a reply Parcel and sends the request synchronously with flags 0. It
 * rethrows any exception the service wrote into the reply, reads the result int where the method
 * returns a value, and recycles both Parcels in a finally block whether or not the call failed.
 * The only state the proxy keeps is the remote binder.
 */
package com.dorsaza.upos.uapi.network;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of NetWorkHandler.
 * Each call is packed into a Parcel in the order that the stub reads it and sent to the remote
 * binder under the method's TRANSACTION_ code. Interfaces travel as binders, parcelables after a
 * leading 1 (0 for null), and arrays that the service only fills as their length.
 */
class NetWorkHandler$Stub$Proxy implements NetWorkHandler {
	/**
	 * The service's binder, which asBinder hands back so the proxy can be passed on or compared
	 * with other binders.
	 */
	private IBinder mRemote;

	NetWorkHandler$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return NetWorkHandler$Stub.DESCRIPTOR;
	}

	@Override
	public int setNetworkConfig(Bundle config) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(NetWorkHandler$Stub.DESCRIPTOR);
			// For a null config only a 0 is written, and the stub then passes null to
			// setNetworkConfig without reading a Bundle.
			if (config != null) {
				_data.writeInt(1);
				config.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			mRemote.transact(NetWorkHandler$Stub.TRANSACTION_setNetworkConfig, _data, _reply, 0);
			// readException has to come before readInt, because it consumes the status header that
			// the stub's writeNoException puts in front of the result. When the service threw, it
			// rethrows that exception here instead of returning.
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			// Parcels come from a shared pool, and recycling them in finally returns them even
			// when transact or readException throws.
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean open(int type, NetWorkListener listener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(NetWorkHandler$Stub.DESCRIPTOR);
			_data.writeInt(type);
			// A null listener travels as a null binder, and the stub's
			// NetWorkListener$Stub.asInterface turns that back into null.
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			mRemote.transact(NetWorkHandler$Stub.TRANSACTION_open, _data, _reply, 0);
			_reply.readException();
			// The stub sends booleans as 1 or 0, so any nonzero int here means true.
			boolean _result = _reply.readInt() != 0;
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean close(int type, NetWorkListener listener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(NetWorkHandler$Stub.DESCRIPTOR);
			_data.writeInt(type);
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			mRemote.transact(NetWorkHandler$Stub.TRANSACTION_close, _data, _reply, 0);
			_reply.readException();
			boolean _result = _reply.readInt() != 0;
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean ping(String serverIp, int timeout, NetWorkListener listener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(NetWorkHandler$Stub.DESCRIPTOR);
			// writeString accepts null, and the stub's readString then gives null for serverIp.
			// The timeout int follows the string in the same position the stub reads it.
			_data.writeString(serverIp);
			_data.writeInt(timeout);
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			mRemote.transact(NetWorkHandler$Stub.TRANSACTION_ping, _data, _reply, 0);
			_reply.readException();
			boolean _result = _reply.readInt() != 0;
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void scanWifi(NetWorkListener listener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(NetWorkHandler$Stub.DESCRIPTOR);
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			mRemote.transact(NetWorkHandler$Stub.TRANSACTION_scanWifi, _data, _reply, 0);
			// scanWifi returns void, so the status header is all the reply holds and nothing more
			// is read.
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
