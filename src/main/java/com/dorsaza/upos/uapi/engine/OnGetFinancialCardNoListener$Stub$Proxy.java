package com.dorsaza.upos.uapi.engine;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of OnGetFinancialCardNoListener.
 * Each call is packed into a Parcel in the order that the stub reads it and sent to the remote
 * binder under the method's TRANSACTION_ code. Interfaces travel as binders, parcelables after a
 * leading 1 (0 for null), and arrays that the service only fills as their length.
 */
class OnGetFinancialCardNoListener$Stub$Proxy implements OnGetFinancialCardNoListener {
	private IBinder mRemote;

	OnGetFinancialCardNoListener$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return OnGetFinancialCardNoListener$Stub.DESCRIPTOR;
	}

	@Override
	public void onResult(int retCode, Bundle data) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(OnGetFinancialCardNoListener$Stub.DESCRIPTOR);
			_data.writeInt(retCode);
			if (data != null) {
				_data.writeInt(1);
				data.writeToParcel(_data, 0);
			} else {
				_data.writeInt(0);
			}
			mRemote.transact(OnGetFinancialCardNoListener$Stub.TRANSACTION_onResult, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
