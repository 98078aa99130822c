/*
 * Dispatches incoming Binder transactions for the Mifare Ultralight handler to the abstract
 * readBlock, writeBlock and operateBlock methods a subclass supplies. asInterface gives a caller
 * either the same-process object directly, which skips marshalling, or a proxy around a remote
 * binder. onTransact checks the interface token, unpacks the arguments in the order the proxy
 * packs them, and replies with the exception status and an int.
 */
package com.dorsaza.upos.uapi.card.mifareultralight;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class M0CardHandler$Stub extends Binder implements
		M0CardHandler {
	private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler";
	/**
	 * These codes differ from the Mifare handler's numbering for the same method names, so the
	 * proxy and this stub must use the constants of this interface.
	 */
	static final int TRANSACTION_operateBlock = 3;
	static final int TRANSACTION_readBlock = 1;
	static final int TRANSACTION_writeBlock = 2;

	public M0CardHandler$Stub() {
		attachInterface(this, "com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler");
	}

	public static M0CardHandler asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler");
		if ((iin != null) && ((iin instanceof M0CardHandler))) {
			return (M0CardHandler) iin;
		}
		return new M0CardHandler$Stub$Proxy(obj);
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
			data.enforceInterface("com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler");
			int _arg0 = data.readInt();
			int _arg1_length = data.readInt();
			byte[] _arg1 = _arg1_length < 0 ? null
					: new byte[_arg1_length];
			int _result3 = readBlock(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result3);
			// Writes back the buffer that readBlock filled. When the caller sent a length below
			// zero, the array is null and a null array goes out.
			reply.writeByteArray(_arg1);
			return true;
		}
		case 2: {
			data.enforceInterface("com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler");
			int _arg02 = data.readInt();
			byte[] _arg1 = data.createByteArray();
			int _result2 = writeBlock(_arg02, _arg1);
			reply.writeNoException();
			reply.writeInt(_result2);
			return true;
		}
		case 3: {
			data.enforceInterface("com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler");
			int _arg03 = data.readInt();
			int _arg1 = data.readInt();
			byte[] _arg2 = data.createByteArray();
			int _arg3 = data.readInt();
			int _result4 = operateBlock(_arg03, _arg1, _arg2, _arg3);
			reply.writeNoException();
			reply.writeInt(_result4);
			return true;
		}
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler");
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
