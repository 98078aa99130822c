/*
 * Forwards showResult to a listener in another process. It writes the interface token, then the
 * int, the string and the CASSETTEINFO array in that order, and transacts code 1 on the wrapped
 * binder. That order must match the reads in the Stub's onTransact. If the remote side does not
 * handle the call, the fallback from sDefaultImpl takes it instead.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEINFO;

class OnCashDispenseListener$Stub$Proxy implements OnCashDispenseListener
{
    public static OnCashDispenseListener sDefaultImpl;
    private IBinder mRemote;
    
    OnCashDispenseListener$Stub$Proxy(final IBinder mRemote) {
        this.mRemote = mRemote;
    }
    
    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }
    
    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashDispenseListener";
    }
    
    @Override
    public void showResult(final int n, final String s, final CASSETTEINFO[] array) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashDispenseListener");
            obtain.writeInt(n);
            obtain.writeString(s);
            obtain.writeTypedArray(array, 0);
            // When transact returns false and a fallback listener exists, the fallback gets the
            // same three arguments, and the reply parcel is not checked for an exception.
            if (!this.mRemote.transact(1, obtain, obtain2, 0) && OnCashDispenseListener$Stub.getDefaultImpl() != null) {
                OnCashDispenseListener$Stub.getDefaultImpl().showResult(n, s, array);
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
