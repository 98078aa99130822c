/*
 * Forwards every WiFiProbeService call from this process to the service's binder, one synchronous
 * transaction per call. Five calls send a single listener as a binder after the interface token,
 * and startGetStaProbeInfo sends the token alone. No call reads anything beyond the exception
 * header, so a failure in the service shows up here only as a rethrown exception.
 */
package com.dorsaza.upos.uapi.device.wifiprobe;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of WiFiProbeService.
 * Each call is packed into a Parcel in the order that the stub reads it and sent to the remote
 * binder under the method's TRANSACTION_ code. Interfaces travel as binders, parcelables after a
 * leading 1 (0 for null), and arrays that the service only fills as their length.
 */
class WiFiProbeService$Stub$Proxy implements WiFiProbeService {
	/**
	 * Binder of the service, set once by the constructor, which WiFiProbeService$Stub.asInterface
	 * calls when the binder belongs to another process.
	 */
	private IBinder mRemote;

	WiFiProbeService$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return WiFiProbeService$Stub.DESCRIPTOR;
	}

	@Override
	public void openWifiStaProbe(OnSwitchListener listener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(WiFiProbeService$Stub.DESCRIPTOR);
			// A null listener is written as a null binder, so nothing on this side rejects it.
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			// Flag 0 waits for the reply. The code must be the one that the stub's switch maps to
			// openWifiStaProbe, or the service runs another method or none.
			mRemote.transact(WiFiProbeService$Stub.TRANSACTION_openWifiStaProbe, _data, _reply, 0);
			// Reads the header that the stub writes with writeNoException, and rethrows if the
			// reply carries an exception instead.
			_reply.readException();
		} finally {
			// Both parcels go back to the pool even when transact or readException throws, and
			// neither may be touched afterwards.
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void closeWifiStaProbe(OnSwitchListener listener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(WiFiProbeService$Stub.DESCRIPTOR);
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			mRemote.transact(WiFiProbeService$Stub.TRANSACTION_closeWifiStaProbe, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void closeWifiStaProbeInfo(OnSwitchListener listener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(WiFiProbeService$Stub.DESCRIPTOR);
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			mRemote.transact(WiFiProbeService$Stub.TRANSACTION_closeWifiStaProbeInfo, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void registerStaCallback(OnTaskStaListener listener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(WiFiProbeService$Stub.DESCRIPTOR);
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			mRemote.transact(WiFiProbeService$Stub.TRANSACTION_registerStaCallback, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void unregisterStaCallback(OnTaskStaListener listener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(WiFiProbeService$Stub.DESCRIPTOR);
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			mRemote.transact(WiFiProbeService$Stub.TRANSACTION_unregisterStaCallback, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void startGetStaProbeInfo() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(WiFiProbeService$Stub.DESCRIPTOR);
			// Only the token is sent, because this call takes no arguments.
			mRemote.transact(WiFiProbeService$Stub.TRANSACTION_startGetStaProbeInfo, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
