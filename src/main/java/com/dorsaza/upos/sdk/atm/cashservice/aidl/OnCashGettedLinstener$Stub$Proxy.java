/*
 * Sends gettedStatus calls to a listener in another process. It writes the interface token and the
 * single int, then transacts code 1 on the wrapped binder. If the remote side does not handle the
 * call, the fallback stored in sDefaultImpl takes it. Both parcels are released in the finally
 * block.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OnCashGettedLinstener$Stub$Proxy implements OnCashGettedLinstener
{
    public static OnCashGettedLinstener sDefaultImpl;
    private IBinder mRemote;
    
    OnCashGettedLinstener$Stub$Proxy(final IBinder mRemote) {
        this.mRemote = mRemote;
    }
    
    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }
    
    @Override
    public void gettedStatus(final int n) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashGettedLinstener");
            obtain.writeInt(n);
            // When transact returns false and a fallback exists, the fallback gets the same int,
            // and readException is skipped.
            if (!this.mRemote.transact(1, obtain, obtain2, 0) && OnCashGettedLinstener$Stub.getDefaultImpl() != null) {
                OnCashGettedLinstener$Stub.getDefaultImpl().gettedStatus(n);
                return;
            }
            obtain2.readException();
        }
        finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
    
    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashGettedLinstener";
    }
}
