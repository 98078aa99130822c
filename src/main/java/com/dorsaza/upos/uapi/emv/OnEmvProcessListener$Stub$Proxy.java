/*
 * Delivers EMV flow callbacks to a listener that lives in another process. Each method takes a
 * request and a reply Parcel from the pool, writes the interface token and then its arguments, and
 * calls transact with flags 0, which blocks until the listener's side has finished. readException
 * then rethrows any exception that side recorded in the reply. The finally block recycles both
 * Parcels whether transact succeeds, throws, or the reply carries an exception. No callback
 * returns a value, so each reply holds only the exception header.
 */
package com.dorsaza.upos.uapi.emv;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Client side of OnEmvProcessListener.
 * Each call is packed into a Parcel in the order that the stub reads it and sent to the remote
 * binder under the method's TRANSACTION_ code. Interfaces travel as binders, parcelables after a
 * leading 1 (0 for null), and arrays that the service only fills as their length.
 */
class OnEmvProcessListener$Stub$Proxy implements OnEmvProcessListener {
	/**
	 * Set once by the constructor; every transact and asBinder goes through this binder. If its
	 * process has died, transact throws DeadObjectException, which is a RemoteException.
	 */
	private IBinder mRemote;

	OnEmvProcessListener$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		// Returns the remote binder rather than this wrapper, so writing this proxy into another
		// Parcel passes on the same remote object.
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return OnEmvProcessListener$Stub.DESCRIPTOR;
	}

	@Override
	public void onSelApp(List<String> appNameList, boolean isFirstSelect) throws RemoteException {
		// Parcels come from a shared pool; each one obtained here must be recycled exactly once,
		// which the finally block does.
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			// The token is written first because the receiving stub's enforceInterface reads it
			// before any argument.
			_data.writeInterfaceToken(OnEmvProcessListener$Stub.DESCRIPTOR);
			// writeStringList writes -1 for a null list, which the receiving side reads back as
			// null rather than as an empty list.
			_data.writeStringList(appNameList);
			// The boolean is sent as 1 or 0 and read back as nonzero or zero.
			_data.writeInt(isFirstSelect ? 1 : 0);
			// Flags 0 make this a two-way call: the calling thread waits for the listener's method
			// to return, so a slow listener holds up the caller for the whole time.
			mRemote.transact(OnEmvProcessListener$Stub.TRANSACTION_onSelApp, _data, _reply, 0);
			// Rethrows an exception that the receiving side wrote into the reply in place of the
			// no-exception header; otherwise it only consumes that header.
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onConfirmCardNo(String cardNo) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(OnEmvProcessListener$Stub.DESCRIPTOR);
			_data.writeString(cardNo);
			mRemote.transact(OnEmvProcessListener$Stub.TRANSACTION_onConfirmCardNo, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onCardHolderInputPin(boolean isOnlinePin, int leftTimes) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(OnEmvProcessListener$Stub.DESCRIPTOR);
			_data.writeInt(isOnlinePin ? 1 : 0);
			_data.writeInt(leftTimes);
			mRemote.transact(OnEmvProcessListener$Stub.TRANSACTION_onCardHolderInputPin, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onPinPress(byte keyCode) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(OnEmvProcessListener$Stub.DESCRIPTOR);
			// Parcel stores the byte in a full int slot, and the matching readByte on the other
			// side takes it back out.
			_data.writeByte(keyCode);
			mRemote.transact(OnEmvProcessListener$Stub.TRANSACTION_onPinPress, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onCertVerify(String certName, String certNo) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(OnEmvProcessListener$Stub.DESCRIPTOR);
			_data.writeString(certName);
			_data.writeString(certNo);
			mRemote.transact(OnEmvProcessListener$Stub.TRANSACTION_onCertVerify, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onOnlineProc(Bundle data) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(OnEmvProcessListener$Stub.DESCRIPTOR);
			// The 1 or 0 marker comes before the Bundle so the reader knows whether a body
			// follows; a null Bundle sends only the 0.
			if (data != null) {
				_data.writeInt(1);
				// Flags 0 because the Bundle is an argument here, not a return value.
				data.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			mRemote.transact(OnEmvProcessListener$Stub.TRANSACTION_onOnlineProc, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onFinish(int retCode, Bundle data) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(OnEmvProcessListener$Stub.DESCRIPTOR);
			// The return code is written before the Bundle marker, matching the order in which the
			// stub reads them.
			_data.writeInt(retCode);
			if (data != null) {
				_data.writeInt(1);
				data.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			mRemote.transact(OnEmvProcessListener$Stub.TRANSACTION_onFinish, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onSetAIDParameter(String aid) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(OnEmvProcessListener$Stub.DESCRIPTOR);
			_data.writeString(aid);
			mRemote.transact(OnEmvProcessListener$Stub.TRANSACTION_onSetAIDParameter, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onSetCAPubkey(String rid, int index, int keyType) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(OnEmvProcessListener$Stub.DESCRIPTOR);
			// Three values in a fixed order: rid, then index, then keyType. Swapping the two ints
			// would compile and still mix up the values on the other side.
			_data.writeString(rid);
			_data.writeInt(index);
			_data.writeInt(keyType);
			mRemote.transact(OnEmvProcessListener$Stub.TRANSACTION_onSetCAPubkey, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onTRiskManage(String pan, String panSn) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(OnEmvProcessListener$Stub.DESCRIPTOR);
			// Two strings in order; either may be null and arrives as null.
			_data.writeString(pan);
			_data.writeString(panSn);
			mRemote.transact(OnEmvProcessListener$Stub.TRANSACTION_onTRiskManage, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
