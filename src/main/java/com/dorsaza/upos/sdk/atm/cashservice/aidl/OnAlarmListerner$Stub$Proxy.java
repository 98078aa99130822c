/*
 * Relays status calls to a listener in another process. It writes the interface token and the two
 * ints, first n and then n2, and transacts code 1 on the wrapped binder. A call the remote side
 * leaves unhandled goes to the fallback kept in sDefaultImpl.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OnAlarmListerner$Stub$Proxy implements OnAlarmListerner
{
    public static OnAlarmListerner sDefaultImpl;
    private IBinder mRemote;
    
    OnAlarmListerner$Stub$Proxy(final IBinder mRemote) {
        this.mRemote = mRemote;
    }
    
    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }
    
    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnAlarmListerner";
    }
    
    @Override
    public void status(final int n, final int n2) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.dorsaza.upos.sdk.atm.cashservice.aidl.OnAlarmListerner");
            obtain.writeInt(n);
            obtain.writeInt(n2);
            // A false return from transact means code 1 was not handled remotely. The fallback,
            // when one is set, then receives both ints, and the reply is not read.
            if (!this.mRemote.transact(1, obtain, obtain2, 0) && OnAlarmListerner$Stub.getDefaultImpl() != null) {
                OnAlarmListerner$Stub.getDefaultImpl().status(n, n2);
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
