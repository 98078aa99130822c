/*
 * Sends getActiveLog calls to a listener in another process. It writes the interface token, the
 * int and the LogObject array into a request parcel and transacts code 1 on the wrapped binder. If
 * the remote side does not handle the call, the call goes to the fallback listener held in
 * sDefaultImpl, which the Stub class reads and sets. Both parcels are recycled on every path out
 * of the method.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.atm.cashservice.bean.LogObject;

class OnActiveLogListener$Stub$Proxy implements OnActiveLogListener
{
    public static OnActiveLogListener sDefaultImpl;
    private IBinder mRemote;
    
    OnActiveLogListener$Stub$Proxy(final IBinder mRemote) {
        this.mRemote = mRemote;
    }
    
    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }
    
    @Override
    public void getActiveLog(final int n, final LogObject[] array) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.dorsaza.upos.sdk.atm.cashservice.aidl.OnActiveLogListener");
            obtain.writeInt(n);
            obtain.writeTypedArray(array, 0);
            // transact returning false means the remote side did not handle code 1. If a fallback
            // is set, it then takes the same arguments locally, and the reply parcel is never
            // read.
            if (!this.mRemote.transact(1, obtain, obtain2, 0) && OnActiveLogListener$Stub.getDefaultImpl() != null) {
                OnActiveLogListener$Stub.getDefaultImpl().getActiveLog(n, array);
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
        return "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnActiveLogListener";
    }
}
