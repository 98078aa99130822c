/*
 * Receives Binder calls for the Mifare card handler in the serving process and turns each numbered
 * transaction back into a call on the abstract methods a subclass implements. A caller gets an
 * M1CardHandler through asInterface, which returns the local object or wraps the binder in a
 * proxy. onTransact then reads each argument in the order the proxy wrote it, and replies with the
 * exception status followed by the int result.
 */
package com.dorsaza.upos.uapi.card.mifare;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class M1CardHandler$Stub extends Binder implements M1CardHandler {
	private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.card.mifare.M1CardHandler";
	/**
	 * These codes are the wire contract with the proxy. onTransact matches them by literal value,
	 * so renumbering one means changing its case below as well.
	 */
	static final int TRANSACTION_authority = 1;
	static final int TRANSACTION_operateBlock = 4;
	static final int TRANSACTION_readBlock = 2;
	static final int TRANSACTION_writeBlock = 3;

	public M1CardHandler$Stub() {
		attachInterface(this, "com.dorsaza.upos.uapi.card.mifare.M1CardHandler");
	}

	public static M1CardHandler asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("com.dorsaza.upos.uapi.card.mifare.M1CardHandler");
		if ((iin != null) && ((iin instanceof M1CardHandler))) {
			return (M1CardHandler) iin;
		}
		return new M1CardHandler$Stub$Proxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case 1: {
			data.enforceInterface("com.dorsaza.upos.uapi.card.mifare.M1CardHandler");
			int _arg0 = data.readInt();
			int _arg1 = data.readInt();
			byte[] _arg2 = data.createByteArray();
			byte[] _arg3 = data.createByteArray();
			int _result6 = authority(_arg0, _arg1, _arg2, _arg3);
			reply.writeNoException();
			reply.writeInt(_result6);
			return true;
		}
		case 2: {
			data.enforceInterface("com.dorsaza.upos.uapi.card.mifare.M1CardHandler");
			int _arg02 = data.readInt();
			int _arg1_length = data.readInt();
			// A negative length stands for a null buffer. Otherwise an empty array of that size is
			// filled by readBlock and sent back after the result, which is how the caller receives
			// the block data.
			byte[] _arg1 = _arg1_length < 0 ? null
					: new byte[_arg1_length];
			int _result5 = readBlock(_arg02, _arg1);
			reply.writeNoException();
			reply.writeInt(_result5);
			reply.writeByteArray(_arg1);
			return true;
		}
		case 3: {
			data.enforceInterface("com.dorsaza.upos.uapi.card.mifare.M1CardHandler");
			int _arg03 = data.readInt();
			byte[] _arg1 = data.createByteArray();
			int _result4 = writeBlock(_arg03, _arg1);
			reply.writeNoException();
			reply.writeInt(_result4);
			return true;
		}
		case 4: {
			data.enforceInterface("com.dorsaza.upos.uapi.card.mifare.M1CardHandler");
			int _arg04 = data.readInt();
			int _arg1 = data.readInt();
			byte[] _arg2 = data.createByteArray();
			int _arg3 = data.readInt();
			int _result7 = operateBlock(_arg04, _arg1, _arg2, _arg3);
			reply.writeNoException();
			reply.writeInt(_result7);
			return true;
		}
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.dorsaza.upos.uapi.card.mifare.M1CardHandler");
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
