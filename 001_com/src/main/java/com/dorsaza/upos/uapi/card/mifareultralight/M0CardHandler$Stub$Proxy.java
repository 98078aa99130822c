/*
 * Client-side proxy for the Mifare Ultralight handler. Each method packs its arguments into a
 * Parcel after the interface token, sends it over the remote binder with the matching transaction
 * code, rethrows any exception the service reported, and returns the int result. Both Parcels are
 * obtained per call and recycled in finally, so they return to the pool even when transact or
 * readException throws.
 */
package com.dorsaza.upos.uapi.card.mifareultralight;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class M0CardHandler$Stub$Proxy implements M0CardHandler {
	private IBinder mRemote;

	M0CardHandler$Stub$Proxy(IBinder remote) {
		this.mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return this.mRemote;
	}

	public String getInterfaceDescriptor() {
		return "com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler";
	}

	@Override
	public int operateBlock(int mode, int block, byte[] PassWord, int larg)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler");
			_data.writeInt(mode);
			_data.writeInt(block);
			_data.writeByteArray(PassWord);
			_data.writeInt(larg);
			this.mRemote.transact(M0CardHandler$Stub.TRANSACTION_operateBlock,
					_data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int readBlock(int block, byte[] response) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler");
			_data.writeInt(block);
			// Only the buffer length crosses to the service, with -1 for null; the service
			// allocates its own array of that size.
			if (response == null) {
				_data.writeInt(-1);
			} else {
				_data.writeInt(response.length);
			}
			this.mRemote.transact(M0CardHandler$Stub.TRANSACTION_readBlock,
					_data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			// The bytes the service filled are copied into the caller's response array after the
			// result int, matching the order in which the stub writes them.
			_reply.readByteArray(response);
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int writeBlock(int block, byte[] input) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler");
			_data.writeInt(block);
			_data.writeByteArray(input);
			this.mRemote.transact(M0CardHandler$Stub.TRANSACTION_writeBlock,
					_data, _reply, 0);
			_reply.readException();
			int _result = _reply.readInt();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
