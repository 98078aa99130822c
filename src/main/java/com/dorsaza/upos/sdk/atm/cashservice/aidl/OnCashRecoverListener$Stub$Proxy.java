/*
 * Passes status calls to a listener in another process. It writes the interface token and the one
 * int into a request parcel, then transacts code 1 on the wrapped binder. If the remote side
 * leaves the call unhandled, the fallback held in sDefaultImpl handles it instead.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OnCashRecoverListener$Stub$Proxy implements OnCashRecoverListener
{
    public static OnCashRecoverListener sDefaultImpl;
    private IBinder mRemote;
    
    OnCashRecoverListener$Stub$Proxy(final IBinder mRemote) {
        this.mRemote = mRemote;
    }
    
    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }
    
    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashRecoverListener";
    }
    
    @Override
    public void status(final int n) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashRecoverListener");
            obtain.writeInt(n);
            // transact returns false when code 1 was not handled remotely. In that case a set
            // fallback receives the int, and the reply is not checked for an exception.
            if (!this.mRemote.transact(1, obtain, obtain2, 0) && OnCashRecoverListener$Stub.getDefaultImpl() != null) {
                OnCashRecoverListener$Stub.getDefaultImpl().status(n);
                return;
            }
            obtain2.readException();
        }
        finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
