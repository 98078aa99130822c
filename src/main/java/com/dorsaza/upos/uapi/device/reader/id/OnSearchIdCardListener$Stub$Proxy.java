/*
 * Sends an ID card search result to a listener in another process, blocking until it is handled.
 * After the interface token come retCode and either a 1 with the bundle or a single 0 for null.
 * readException rethrows whatever the listener reported, and the finally block recycles both
 * parcels on every path.
 */
package com.dorsaza.upos.uapi.device.reader.id;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Wraps a listener binder from another process: onSearchResult becomes transaction 1 carrying the
 * code and the bundle, in the order OnSearchIdCardListener$Stub reads them.
 */
class OnSearchIdCardListener$Stub$Proxy implements OnSearchIdCardListener
{
    private IBinder mRemote;

    OnSearchIdCardListener$Stub$Proxy(final IBinder mRemote) {
        this.mRemote = mRemote;
    }

    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }

    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.reader.id.OnSearchIdCardListener";
    }

    @Override
    public void onSearchResult(final int retCode, final Bundle bundle) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.dorsaza.upos.uapi.device.reader.id.OnSearchIdCardListener");
            obtain.writeInt(retCode);
            if (bundle != null) {
                obtain.writeInt(1);
                bundle.writeToParcel(obtain, 0);
            }
            else {
                obtain.writeInt(0);
            }
            // The code comes from the stub, which reads the arguments in the order they are
            // written above.
            this.mRemote.transact(OnSearchIdCardListener$Stub.TRANSACTION_onSearchResult, obtain, obtain2, 0);
            obtain2.readException();
        }
        finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
