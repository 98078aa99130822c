/*
 * Delivers an ICC card search result to a listener in another process as one blocking binder
 * transaction. The request holds the interface token, retCode, then either a 1 followed by the
 * bundle or a lone 0 for null. readException rethrows anything the listener side reported, and
 * both parcels are recycled in finally even when the transaction fails.
 */
package com.dorsaza.upos.uapi.device.reader.icc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Wraps a listener binder from another process: onSearchResult becomes transaction 1 carrying the
 * code and the bundle, in the order OnSearchIccCardListener$Stub reads them.
 */
class OnSearchIccCardListener$Stub$Proxy implements OnSearchIccCardListener
{
    /**
     * Returned as-is by asBinder, so the proxy can be handed on as the listener's own binder.
     */
    private IBinder mRemote;

    OnSearchIccCardListener$Stub$Proxy(final IBinder mRemote) {
        this.mRemote = mRemote;
    }

    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }

    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.reader.icc.OnSearchIccCardListener";
    }

    @Override
    public void onSearchResult(final int retCode, final Bundle bundle) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.dorsaza.upos.uapi.device.reader.icc.OnSearchIccCardListener");
            obtain.writeInt(retCode);
            if (bundle != null) {
                obtain.writeInt(1);
                bundle.writeToParcel(obtain, 0);
            }
            else {
                obtain.writeInt(0);
            }
            this.mRemote.transact(OnSearchIccCardListener$Stub.TRANSACTION_onSearchResult, obtain, obtain2, 0);
            obtain2.readException();
        }
        finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
