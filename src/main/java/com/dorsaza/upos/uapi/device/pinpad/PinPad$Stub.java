/*
 * Receives PinPad calls that arrive over binder and routes them to the abstract methods a subclass
 * implements. onTransact switches on the transaction code and checks the interface token. It then
 * reads the arguments in the order the proxy wrote them and calls the method on this object.
 * Finally it writes a no-exception status followed by the result. DESCRIPTOR and the TRANSACTION_
 * constants are shared with the proxy, so both sides must agree on them. Codes not listed are
 * passed on to Binder's own handling.
 */
package com.dorsaza.upos.uapi.device.pinpad;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Service side of PinPad.
 * A subclass implements the methods, and onTransact unpacks each call that the proxy packs under
 * the method's TRANSACTION_ code (numbered in declaration order). asInterface gives a caller in
 * this process this object, and a binder from another process a proxy.
 */
public abstract class PinPad$Stub extends Binder implements PinPad {
	/**
	 * The proxy writes this token and enforceInterface checks it in each case below.
	 * attachInterface registers under the same value. If the value differs between the two sides,
	 * every call is rejected.
	 */
	static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.pinpad.PinPad";
	/**
	 * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION. Inserting or reordering a
	 * method shifts every later code, and a client using other numbers then reaches the wrong
	 * method.
	 */
	static final int TRANSACTION_initPinPad = 1;
	static final int TRANSACTION_loadPlainMKey = 2;
	static final int TRANSACTION_loadEncryptMKey = 3;
	static final int TRANSACTION_loadKeyByCom = 4;
	static final int TRANSACTION_loadWKey = 5;
	static final int TRANSACTION_loadPlainDesKey = 6;
	static final int TRANSACTION_calcWKeyKCV = 7;
	static final int TRANSACTION_desEncByWKey = 8;
	static final int TRANSACTION_getMac = 9;
	static final int TRANSACTION_desByPlainKey = 10;
	static final int TRANSACTION_desByTmsKey = 11;
	static final int TRANSACTION_deleteMKey = 12;
	static final int TRANSACTION_format = 13;
	static final int TRANSACTION_getRandom = 14;
	static final int TRANSACTION_inputOnlinePin = 15;
	static final int TRANSACTION_inputText = 16;
	static final int TRANSACTION_isInputting = 17;
	static final int TRANSACTION_cancelInput = 18;
	static final int TRANSACTION_setTimeOut = 19;
	static final int TRANSACTION_ppDispText = 20;
	static final int TRANSACTION_ppScrClr = 21;
	static final int TRANSACTION_setSupportPinLen = 22;
	static final int TRANSACTION_getKSN = 23;
	static final int TRANSACTION_increaseKSN = 24;
	static final int TRANSACTION_getDiversifiedEncryptData = 25;
	static final int TRANSACTION_getDiversifiedDecryptData = 26;
	static final int TRANSACTION_tidSNEncrypt = 27;
	static final int TRANSACTION_generateDeviceKey = 28;
	static final int TRANSACTION_getPosPublicKey = 29;
	static final int TRANSACTION_getDeviceKey = 30;
	static final int TRANSACTION_setMasterKey = 31;
	static final int TRANSACTION_setPinpadDisInfo = 32;

	public PinPad$Stub() {
		// This registers the object under DESCRIPTOR so that queryLocalInterface in asInterface
		// can find it.
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * A null binder gives a null PinPad rather than a proxy.
	 */
	public static PinPad asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		// queryLocalInterface returns the object registered by attachInterface only when the
		// binder belongs to this process. For a remote binder it returns null, and a proxy is
		// built instead.
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof PinPad) {
			return (PinPad) iin;
		}
		return new PinPad$Stub$Proxy(binder);
	}

	@Override
	public IBinder asBinder() {
		// The stub is itself a Binder, so it returns itself.
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		// INTERFACE_TRANSACTION is the system's descriptor query. It carries no token and is
		// answered with DESCRIPTOR alone.
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_initPinPad: {
			// enforceInterface throws a SecurityException if the parcel's token is not DESCRIPTOR,
			// and this check happens before any argument is read.
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			int _result = initPinPad(_arg0);
			// writeNoException goes before the result so that the proxy's readException finds a
			// clean status. If the implementation throws, this line is never reached and the
			// exception propagates out of onTransact.
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_loadPlainMKey: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			byte[] _arg1 = data.createByteArray();
			int _arg2 = data.readInt();
			// Any nonzero int is read as true, matching the proxy's encoding of 1 for true and 0
			// for false.
			boolean _arg3 = data.readInt() != 0;
			int _result = loadPlainMKey(_arg0, _arg1, _arg2, _arg3);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_loadEncryptMKey: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			byte[] _arg1 = data.createByteArray();
			int _arg2 = data.readInt();
			int _arg3 = data.readInt();
			boolean _arg4 = data.readInt() != 0;
			int _result = loadEncryptMKey(_arg0, _arg1, _arg2, _arg3, _arg4);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_loadKeyByCom: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			int _arg1 = data.readInt();
			int _result = loadKeyByCom(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_loadWKey: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			int _arg1 = data.readInt();
			byte[] _arg2 = data.createByteArray();
			int _arg3 = data.readInt();
			int _result = loadWKey(_arg0, _arg1, _arg2, _arg3);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_loadPlainDesKey: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			byte[] _arg1 = data.createByteArray();
			int _arg2 = data.readInt();
			int _result = loadPlainDesKey(_arg0, _arg1, _arg2);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_calcWKeyKCV: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			int _arg1 = data.readInt();
			byte[] _result = calcWKeyKCV(_arg0, _arg1);
			reply.writeNoException();
			// A null array from the implementation is written as length -1, and the proxy's
			// createByteArray turns that back into null.
			reply.writeByteArray(_result);
			return true;
		}
		case TRANSACTION_desEncByWKey: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			int _arg1 = data.readInt();
			byte[] _arg2 = data.createByteArray();
			int _arg3 = data.readInt();
			int _arg4 = data.readInt();
			// The last argument is output only, because the proxy sends just its length. A fresh
			// zero-filled array of that length is allocated here, or null when the length is -1.
			// The implementation writes into it, and the filled array is returned after the int
			// result.
			int __arg5Length = data.readInt();
			byte[] _arg5 = __arg5Length < 0 ? null : new byte[__arg5Length];
			int _result = desEncByWKey(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
			reply.writeNoException();
			reply.writeInt(_result);
			// This must come after the result int: the proxy reads the int first and then copies
			// these bytes into the caller's array.
			reply.writeByteArray(_arg5);
			return true;
		}
		case TRANSACTION_getMac: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			int _arg1 = data.readInt();
			int _arg2 = data.readInt();
			byte[] _arg3 = data.createByteArray();
			byte[] _result = getMac(_arg0, _arg1, _arg2, _arg3);
			reply.writeNoException();
			reply.writeByteArray(_result);
			return true;
		}
		case TRANSACTION_desByPlainKey: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			byte[] _arg1 = data.createByteArray();
			int _arg2 = data.readInt();
			int _arg3 = data.readInt();
			int _arg4 = data.readInt();
			byte[] _result = desByPlainKey(_arg0, _arg1, _arg2, _arg3, _arg4);
			reply.writeNoException();
			reply.writeByteArray(_result);
			return true;
		}
		case TRANSACTION_desByTmsKey: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			byte[] _arg1 = data.createByteArray();
			int _arg2 = data.readInt();
			int _arg3 = data.readInt();
			int _arg4 = data.readInt();
			byte[] _result = desByTmsKey(_arg0, _arg1, _arg2, _arg3, _arg4);
			reply.writeNoException();
			reply.writeByteArray(_result);
			return true;
		}
		case TRANSACTION_deleteMKey: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			boolean _result = deleteMKey(_arg0);
			reply.writeNoException();
			reply.writeInt(_result ? 1 : 0);
			return true;
		}
		case TRANSACTION_format: {
			data.enforceInterface(DESCRIPTOR);
			boolean _result = format();
			reply.writeNoException();
			reply.writeInt(_result ? 1 : 0);
			return true;
		}
		case TRANSACTION_getRandom: {
			data.enforceInterface(DESCRIPTOR);
			byte[] _result = getRandom();
			reply.writeNoException();
			reply.writeByteArray(_result);
			return true;
		}
		case TRANSACTION_inputOnlinePin: {
			data.enforceInterface(DESCRIPTOR);
			byte[] _arg0 = data.createByteArray();
			int _arg1 = data.readInt();
			int _arg2 = data.readInt();
			// The listener arrives as a binder and is turned back into a listener by
			// OnPinPadInputListener$Stub.asInterface. The implementation can then call the caller
			// back through it.
			OnPinPadInputListener _arg3 = OnPinPadInputListener$Stub.asInterface(data.readStrongBinder());
			int _result = inputOnlinePin(_arg0, _arg1, _arg2, _arg3);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_inputText: {
			data.enforceInterface(DESCRIPTOR);
			// Here the listener is read before the int, matching the order the proxy's inputText
			// writes them.
			OnPinPadInputListener _arg0 = OnPinPadInputListener$Stub.asInterface(data.readStrongBinder());
			int _arg1 = data.readInt();
			int _result = inputText(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_isInputting: {
			data.enforceInterface(DESCRIPTOR);
			boolean _result = isInputting();
			reply.writeNoException();
			reply.writeInt(_result ? 1 : 0);
			return true;
		}
		case TRANSACTION_cancelInput: {
			data.enforceInterface(DESCRIPTOR);
			boolean _result = cancelInput();
			reply.writeNoException();
			reply.writeInt(_result ? 1 : 0);
			return true;
		}
		case TRANSACTION_setTimeOut: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			setTimeOut(_arg0);
			// Void methods still write the no-exception status, so the proxy's readException has a
			// status to read.
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_ppDispText: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			int _arg1 = data.readInt();
			ppDispText(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_ppScrClr: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			ppScrClr(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setSupportPinLen: {
			data.enforceInterface(DESCRIPTOR);
			// createIntArray returns null when the proxy sent -1 for a null array.
			int[] _arg0 = data.createIntArray();
			setSupportPinLen(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_getKSN: {
			data.enforceInterface(DESCRIPTOR);
			Bundle _result = getKSN();
			reply.writeNoException();
			if (_result != null) {
				reply.writeInt(1);
				// PARCELABLE_WRITE_RETURN_VALUE marks the Bundle as a return value. The flag int
				// written before it lets the proxy tell a null result from a Bundle.
				_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		case TRANSACTION_increaseKSN: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			boolean _result = increaseKSN(_arg0);
			reply.writeNoException();
			reply.writeInt(_result ? 1 : 0);
			return true;
		}
		case TRANSACTION_getDiversifiedEncryptData: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			String _arg1 = data.readString();
			String _arg2 = data.readString();
			String _result = getDiversifiedEncryptData(_arg0, _arg1, _arg2);
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case TRANSACTION_getDiversifiedDecryptData: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			String _arg1 = data.readString();
			String _arg2 = data.readString();
			String _result = getDiversifiedDecryptData(_arg0, _arg1, _arg2);
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case TRANSACTION_tidSNEncrypt: {
			data.enforceInterface(DESCRIPTOR);
			byte[] _arg0 = data.createByteArray();
			int _arg1 = data.readInt();
			byte[] _result = tidSNEncrypt(_arg0, _arg1);
			reply.writeNoException();
			reply.writeByteArray(_result);
			return true;
		}
		case TRANSACTION_generateDeviceKey: {
			data.enforceInterface(DESCRIPTOR);
			int _result = generateDeviceKey();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_getPosPublicKey: {
			data.enforceInterface(DESCRIPTOR);
			Bundle _result = getPosPublicKey();
			reply.writeNoException();
			if (_result != null) {
				reply.writeInt(1);
				// This uses the same flag-then-Bundle layout as getKSN, and the proxy decodes it
				// the same way.
				_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		case TRANSACTION_getDeviceKey: {
			data.enforceInterface(DESCRIPTOR);
			Bundle _result = getDeviceKey();
			reply.writeNoException();
			if (_result != null) {
				reply.writeInt(1);
				_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		case TRANSACTION_setMasterKey: {
			data.enforceInterface(DESCRIPTOR);
			byte[] _arg0 = data.createByteArray();
			int _result = setMasterKey(_arg0);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_setPinpadDisInfo: {
			data.enforceInterface(DESCRIPTOR);
			// A 0 flag from the proxy gives a null Bundle to setPinpadDisInfo; any other value is
			// followed by the Bundle's contents.
			Bundle _arg0 = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
			int _result = setPinpadDisInfo(_arg0);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		default:
			// Unknown codes go to Binder.onTransact, which handles the system's own transaction
			// codes and returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
