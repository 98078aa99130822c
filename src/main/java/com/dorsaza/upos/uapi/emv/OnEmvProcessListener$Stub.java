/*
 * Receives EMV flow callbacks on the listener's side. onTransact checks the token, reads each
 * argument in the order the proxy wrote it, calls the subclass's method and answers with only a
 * no-exception header, since no callback returns a value. The constructor registers the object
 * under DESCRIPTOR. That lets asInterface hand a caller in the same process the object directly,
 * so its callbacks then run without any Parcel.
 */
package com.dorsaza.upos.uapi.emv;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Service side of OnEmvProcessListener.
 * A subclass implements the methods, and onTransact unpacks each call that the proxy packs under
 * the method's TRANSACTION_ code (numbered in declaration order). asInterface gives a caller in
 * this process this object, and a binder from another process a proxy.
 */
public abstract class OnEmvProcessListener$Stub extends Binder implements OnEmvProcessListener {
	/**
	 * Must match the token that OnEmvProcessListener$Stub$Proxy writes, or enforceInterface
	 * rejects every call.
	 */
	static final String DESCRIPTOR = "com.dorsaza.upos.uapi.emv.OnEmvProcessListener";
	static final int TRANSACTION_onSelApp = 1;
	static final int TRANSACTION_onConfirmCardNo = 2;
	static final int TRANSACTION_onCardHolderInputPin = 3;
	static final int TRANSACTION_onPinPress = 4;
	static final int TRANSACTION_onCertVerify = 5;
	static final int TRANSACTION_onOnlineProc = 6;
	static final int TRANSACTION_onFinish = 7;
	static final int TRANSACTION_onSetAIDParameter = 8;
	static final int TRANSACTION_onSetCAPubkey = 9;
	static final int TRANSACTION_onTRiskManage = 10;

	public OnEmvProcessListener$Stub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * EmvHandler$Stub passes each listener binder it receives through here; a null binder gives a
	 * null listener, and a remote binder gets a new proxy.
	 */
	public static OnEmvProcessListener asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		// Returns this object only for a local binder with the same descriptor; for any other
		// binder it is null, so a proxy is built instead.
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof OnEmvProcessListener) {
			return (OnEmvProcessListener) iin;
		}
		return new OnEmvProcessListener$Stub$Proxy(binder);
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
		case TRANSACTION_onSelApp: {
			data.enforceInterface(DESCRIPTOR);
			// Yields null when the proxy sent length -1 for a null list.
			List<String> _arg0 = data.createStringArrayList();
			boolean _arg1 = data.readInt() != 0;
			onSelApp(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onConfirmCardNo: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			onConfirmCardNo(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onCardHolderInputPin: {
			data.enforceInterface(DESCRIPTOR);
			boolean _arg0 = data.readInt() != 0;
			int _arg1 = data.readInt();
			onCardHolderInputPin(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onPinPress: {
			data.enforceInterface(DESCRIPTOR);
			// Reads back the byte that the proxy's writeByte stored in an int slot.
			byte _arg0 = data.readByte();
			onPinPress(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onCertVerify: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			String _arg1 = data.readString();
			onCertVerify(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onOnlineProc: {
			data.enforceInterface(DESCRIPTOR);
			// A 0 marker means the Bundle was null and nothing else follows.
			Bundle _arg0 = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
			onOnlineProc(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onFinish: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			// The return code is read before the Bundle marker, in the order onFinish on the proxy
			// writes them.
			Bundle _arg1 = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
			onFinish(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onSetAIDParameter: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			onSetAIDParameter(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onSetCAPubkey: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			// index is read before keyType; the proxy writes them in that order.
			int _arg1 = data.readInt();
			int _arg2 = data.readInt();
			onSetCAPubkey(_arg0, _arg1, _arg2);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onTRiskManage: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			String _arg1 = data.readString();
			onTRiskManage(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		default:
			// Unknown codes are passed to Binder.onTransact, which returns false for codes it does
			// not handle.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
