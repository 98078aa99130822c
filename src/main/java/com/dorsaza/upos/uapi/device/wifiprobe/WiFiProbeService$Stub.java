/*
 * Receives WiFiProbeService calls and dispatches them to the abstract methods that a subclass
 * supplies. Each case checks the interface token, rebuilds any listener from its binder, calls the
 * method and writes an empty success header, which matches what WiFiProbeService$Stub$Proxy packs
 * and reads.
 */
package com.dorsaza.upos.uapi.device.wifiprobe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of WiFiProbeService.
 * A subclass implements the methods, and onTransact unpacks each call that the proxy packs under
 * the method's TRANSACTION_ code (numbered in declaration order). asInterface gives a caller in
 * this process this object, and a binder from another process a proxy.
 */
public abstract class WiFiProbeService$Stub extends Binder implements WiFiProbeService {
	/**
	 * The proxy writes this first and every case checks it through enforceInterface, so both sides
	 * must use this exact string.
	 */
	static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.wifiprobe.WiFiProbeService";
	/**
	 * The proxy and onTransact both read these constants, so the two stay in step. A client built
	 * against other numbers would reach the wrong method.
	 */
	static final int TRANSACTION_openWifiStaProbe = 1;
	static final int TRANSACTION_closeWifiStaProbe = 2;
	static final int TRANSACTION_closeWifiStaProbeInfo = 3;
	static final int TRANSACTION_registerStaCallback = 4;
	static final int TRANSACTION_unregisterStaCallback = 5;
	static final int TRANSACTION_startGetStaProbeInfo = 6;

	public WiFiProbeService$Stub() {
		// Registers this object under DESCRIPTOR, which lets queryLocalInterface in asInterface
		// find it for a caller in the same process.
		attachInterface(this, DESCRIPTOR);
	}

	public static WiFiProbeService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof WiFiProbeService) {
			return (WiFiProbeService) iin;
		}
		return new WiFiProbeService$Stub$Proxy(binder);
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
		case TRANSACTION_openWifiStaProbe: {
			// Throws SecurityException when the caller's token differs from DESCRIPTOR, before any
			// argument is read.
			data.enforceInterface(DESCRIPTOR);
			OnSwitchListener _arg0 = OnSwitchListener$Stub.asInterface(data.readStrongBinder());
			openWifiStaProbe(_arg0);
			// Writes the success header that the proxy's readException consumes. No result
			// follows, because every method here returns void.
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_closeWifiStaProbe: {
			data.enforceInterface(DESCRIPTOR);
			OnSwitchListener _arg0 = OnSwitchListener$Stub.asInterface(data.readStrongBinder());
			closeWifiStaProbe(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_closeWifiStaProbeInfo: {
			data.enforceInterface(DESCRIPTOR);
			OnSwitchListener _arg0 = OnSwitchListener$Stub.asInterface(data.readStrongBinder());
			closeWifiStaProbeInfo(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_registerStaCallback: {
			data.enforceInterface(DESCRIPTOR);
			OnTaskStaListener _arg0 = OnTaskStaListener$Stub.asInterface(data.readStrongBinder());
			registerStaCallback(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_unregisterStaCallback: {
			data.enforceInterface(DESCRIPTOR);
			OnTaskStaListener _arg0 = OnTaskStaListener$Stub.asInterface(data.readStrongBinder());
			unregisterStaCallback(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_startGetStaProbeInfo: {
			data.enforceInterface(DESCRIPTOR);
			startGetStaProbeInfo();
			reply.writeNoException();
			return true;
		}
		default:
			// Unknown codes fall through to Binder, which answers the framework's own codes and
			// returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
