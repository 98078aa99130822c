/*
 * Turns each PinPad call into one blocking binder transaction to the service. Every method obtains
 * a data Parcel and a reply Parcel, writes the interface token and then the arguments, and calls
 * transact with flags 0. A flags value of 0 makes the call wait for the reply. It then rethrows
 * any exception the service reported via readException and reads the result. Both parcels are
 * recycled in finally, so they go back to the pool even when transact or readException throws. The
 * proxy holds no state besides the remote binder.
 */
package com.dorsaza.upos.uapi.device.pinpad;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of PinPad.
 * Each call is packed into a Parcel in the order that the stub reads it and sent to the remote
 * binder under the method's TRANSACTION_ code. Interfaces travel as binders, parcelables after a
 * leading 1 (0 for null), and arrays that the service only fills as their length.
 */
class PinPad$Stub$Proxy implements PinPad {
	/**
	 * The binder of the remote PinPad object; every method below transacts on it.
	 */
	private IBinder mRemote;

	/**
	 * PinPad$Stub.asInterface calls this when the binder does not belong to this process.
	 */
	PinPad$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		// Returns the remote binder, not this proxy, so handing this object to another call passes
		// the service's own binder along.
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return PinPad$Stub.DESCRIPTOR;
	}

	@Override
	public int initPinPad(int masterOrSession) throws RemoteException {
		// This pattern is shared by every method below. Both parcels come from Android's Parcel
		// pool and are recycled in the finally block whether the call returns or throws.
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			// The token must be written before any argument, because the stub's enforceInterface
			// reads and checks it first.
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeInt(masterOrSession);
			// The code tells the stub's onTransact which method to run, so it must equal the
			// constant the stub switches on. With flags 0 this blocks until the reply is written.
			mRemote.transact(PinPad$Stub.TRANSACTION_initPinPad, _data, _reply, 0);
			// This must come before the result is read. The reply begins with the status written
			// by writeNoException or by a thrown exception. readException consumes that status and
			// rethrows on failure.
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int loadPlainMKey(int keyIndex, byte[] key, int keyLen, boolean checkKcv) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeInt(keyIndex);
			// writeByteArray writes the length and then the bytes, or -1 for a null array, which
			// the stub's createByteArray turns back into null. keyLen travels as a separate int
			// and is not compared with key.length here.
			_data.writeByteArray(key);
			_data.writeInt(keyLen);
			// Booleans are sent as 1 or 0; the stub reads any nonzero int as true.
			_data.writeInt(checkKcv ? 1 : 0);
			mRemote.transact(PinPad$Stub.TRANSACTION_loadPlainMKey, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int loadEncryptMKey(int mKeyIndex, byte[] key, int keyLen, int tmkIndex, boolean checkKcv) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeInt(mKeyIndex);
			_data.writeByteArray(key);
			_data.writeInt(keyLen);
			_data.writeInt(tmkIndex);
			_data.writeInt(checkKcv ? 1 : 0);
			mRemote.transact(PinPad$Stub.TRANSACTION_loadEncryptMKey, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int loadKeyByCom(int key_type, int key_index) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeInt(key_type);
			_data.writeInt(key_index);
			mRemote.transact(PinPad$Stub.TRANSACTION_loadKeyByCom, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int loadWKey(int mkeyIndex, int key_type, byte[] Wkey, int key_length) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeInt(mkeyIndex);
			_data.writeInt(key_type);
			_data.writeByteArray(Wkey);
			_data.writeInt(key_length);
			mRemote.transact(PinPad$Stub.TRANSACTION_loadWKey, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int loadPlainDesKey(int key_index, byte[] desKey, int key_length) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeInt(key_index);
			_data.writeByteArray(desKey);
			_data.writeInt(key_length);
			mRemote.transact(PinPad$Stub.TRANSACTION_loadPlainDesKey, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public byte[] calcWKeyKCV(int indexWk, int mode) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeInt(indexWk);
			_data.writeInt(mode);
			mRemote.transact(PinPad$Stub.TRANSACTION_calcWKeyKCV, _data, _reply, 0);
			_reply.readException();
			// createByteArray allocates a new array of the length the service wrote, or returns
			// null if the service returned a null array.
			byte[] _result = _reply.createByteArray();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int desEncByWKey(int wkeyIndex, int opMode, byte[] data, int keyType, int encMode, byte[] encData) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeInt(wkeyIndex);
			_data.writeInt(opMode);
			_data.writeByteArray(data);
			_data.writeInt(keyType);
			_data.writeInt(encMode);
			// Only the length of encData is sent, not its bytes, with -1 for null. The stub
			// allocates a fresh array of that size, for example 16 bytes for a 16-byte encData,
			// passes it to the implementation and sends it back after the int result.
			_data.writeInt(encData == null ? -1 : encData.length);
			mRemote.transact(PinPad$Stub.TRANSACTION_desEncByWKey, _data, _reply, 0);
			_reply.readException();
			// This follows the stub's reply order: the int result first, then the output array.
			int _result = _reply.readInt();
			// readByteArray copies the returned bytes into the caller's own encData, so the output
			// reaches the caller through that argument rather than the return value. The length in
			// the reply has to match encData.length.
			_reply.readByteArray(encData);
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public byte[] getMac(int macIndex, int macLength, int macMode, byte[] macData) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeInt(macIndex);
			_data.writeInt(macLength);
			_data.writeInt(macMode);
			_data.writeByteArray(macData);
			mRemote.transact(PinPad$Stub.TRANSACTION_getMac, _data, _reply, 0);
			_reply.readException();
			// The MAC array's size is whatever the service wrote; macLength is only forwarded as
			// an argument and does not size this array.
			byte[] _result = _reply.createByteArray();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public byte[] desByPlainKey(int keyIndex, byte[] data, int encrypt, int dataLength, int keyType) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeInt(keyIndex);
			_data.writeByteArray(data);
			_data.writeInt(encrypt);
			_data.writeInt(dataLength);
			_data.writeInt(keyType);
			mRemote.transact(PinPad$Stub.TRANSACTION_desByPlainKey, _data, _reply, 0);
			_reply.readException();
			byte[] _result = _reply.createByteArray();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public byte[] desByTmsKey(int keyIndex, byte[] data, int encrypt, int dataLength, int keyType) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeInt(keyIndex);
			_data.writeByteArray(data);
			_data.writeInt(encrypt);
			_data.writeInt(dataLength);
			_data.writeInt(keyType);
			mRemote.transact(PinPad$Stub.TRANSACTION_desByTmsKey, _data, _reply, 0);
			_reply.readException();
			byte[] _result = _reply.createByteArray();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean deleteMKey(int mKeyIndex) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeInt(mKeyIndex);
			mRemote.transact(PinPad$Stub.TRANSACTION_deleteMKey, _data, _reply, 0);
			_reply.readException();
			// The boolean comes back as an int, and any nonzero value counts as true.
			boolean _result = _reply.readInt() != 0;
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean format() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			mRemote.transact(PinPad$Stub.TRANSACTION_format, _data, _reply, 0);
			_reply.readException();
			boolean _result = _reply.readInt() != 0;
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public byte[] getRandom() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			mRemote.transact(PinPad$Stub.TRANSACTION_getRandom, _data, _reply, 0);
			_reply.readException();
			// No arguments follow the token; the whole answer is the array the service writes,
			// possibly null.
			byte[] _result = _reply.createByteArray();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int inputOnlinePin(byte[] pan, int pan_len, int wkeyIndex, OnPinPadInputListener cb) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeByteArray(pan);
			_data.writeInt(pan_len);
			_data.writeInt(wkeyIndex);
			// The listener goes as a binder so the service can call back into this process. A null
			// listener is sent as a null binder.
			_data.writeStrongBinder(cb != null ? cb.asBinder() : null);
			mRemote.transact(PinPad$Stub.TRANSACTION_inputOnlinePin, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int inputText(OnPinPadInputListener pInputResult, int passwordMinLen) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			// In inputText the listener comes before the int, the reverse of inputOnlinePin. The
			// stub reads the two in this same order.
			_data.writeStrongBinder(pInputResult != null ? pInputResult.asBinder() : null);
			_data.writeInt(passwordMinLen);
			mRemote.transact(PinPad$Stub.TRANSACTION_inputText, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean isInputting() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			mRemote.transact(PinPad$Stub.TRANSACTION_isInputting, _data, _reply, 0);
			_reply.readException();
			boolean _result = _reply.readInt() != 0;
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean cancelInput() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			mRemote.transact(PinPad$Stub.TRANSACTION_cancelInput, _data, _reply, 0);
			_reply.readException();
			boolean _result = _reply.readInt() != 0;
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void setTimeOut(int second) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeInt(second);
			mRemote.transact(PinPad$Stub.TRANSACTION_setTimeOut, _data, _reply, 0);
			// Void methods still wait for the reply and call readException, so an exception thrown
			// in the service is rethrown here.
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void ppDispText(String str, int row) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeString(str);
			_data.writeInt(row);
			mRemote.transact(PinPad$Stub.TRANSACTION_ppDispText, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void ppScrClr(int nLine) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeInt(nLine);
			mRemote.transact(PinPad$Stub.TRANSACTION_ppScrClr, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void setSupportPinLen(int[] pinLen) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			// writeIntArray sends the length and then each int, or -1 for null. The stub rebuilds
			// the array with createIntArray.
			_data.writeIntArray(pinLen);
			mRemote.transact(PinPad$Stub.TRANSACTION_setSupportPinLen, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public Bundle getKSN() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			mRemote.transact(PinPad$Stub.TRANSACTION_getKSN, _data, _reply, 0);
			_reply.readException();
			// A nonzero flag means Bundle.CREATOR reads the Bundle from the rest of the reply; a 0
			// flag gives null. Nothing follows the Bundle in this reply.
			Bundle _result = _reply.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(_reply) : null;
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean increaseKSN(int index) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeInt(index);
			mRemote.transact(PinPad$Stub.TRANSACTION_increaseKSN, _data, _reply, 0);
			_reply.readException();
			boolean _result = _reply.readInt() != 0;
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public String getDiversifiedEncryptData(int keyDukpt, String clearData, String serialNum) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeInt(keyDukpt);
			_data.writeString(clearData);
			_data.writeString(serialNum);
			mRemote.transact(PinPad$Stub.TRANSACTION_getDiversifiedEncryptData, _data, _reply, 0);
			_reply.readException();
			// readString returns null when the service returned a null string.
			String _result = _reply.readString();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public String getDiversifiedDecryptData(int keyDukpt, String clearData, String serialNum) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeInt(keyDukpt);
			_data.writeString(clearData);
			_data.writeString(serialNum);
			mRemote.transact(PinPad$Stub.TRANSACTION_getDiversifiedDecryptData, _data, _reply, 0);
			_reply.readException();
			String _result = _reply.readString();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public byte[] tidSNEncrypt(byte[] tidSN, int keyDukpt) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			_data.writeByteArray(tidSN);
			_data.writeInt(keyDukpt);
			mRemote.transact(PinPad$Stub.TRANSACTION_tidSNEncrypt, _data, _reply, 0);
			_reply.readException();
			byte[] _result = _reply.createByteArray();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int generateDeviceKey() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			mRemote.transact(PinPad$Stub.TRANSACTION_generateDeviceKey, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public Bundle getPosPublicKey() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			mRemote.transact(PinPad$Stub.TRANSACTION_getPosPublicKey, _data, _reply, 0);
			_reply.readException();
			// This uses the same flag-then-Bundle decoding as getKSN.
			Bundle _result = _reply.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(_reply) : null;
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public Bundle getDeviceKey() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			mRemote.transact(PinPad$Stub.TRANSACTION_getDeviceKey, _data, _reply, 0);
			_reply.readException();
			Bundle _result = _reply.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(_reply) : null;
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int setMasterKey(byte[] sign) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			// The byte array is the only argument, so its length prefix comes right after the
			// token.
			_data.writeByteArray(sign);
			mRemote.transact(PinPad$Stub.TRANSACTION_setMasterKey, _data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int setPinpadDisInfo(Bundle desc) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(PinPad$Stub.DESCRIPTOR);
			// This mirrors the stub's reply encoding for Bundles: a flag int, then the Bundle's
			// own contents, which the stub decodes with Bundle.CREATOR. Flags 0 is used here
			// because this is an argument, not a return value.
			if (desc != null) {
				_data.writeInt(1);
				desc.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			mRemote.transact(PinPad$Stub.TRANSACTION_setPinpadDisInfo, _data, _reply, 0);
			_reply.readException();
			// The int result is read after readException, as in every other method.
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
