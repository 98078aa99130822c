/*
 * This class is the calling-side CashBoxListener. It forwards onOpenResult to the object behind
 * mRemote as Binder transaction code 1, sending the interface token followed by the int result,
 * and the finally block recycles both parcels.
 */
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class CashBoxListener$Stub$Proxy implements CashBoxListener
{
    private IBinder mRemote;
    public static CashBoxListener sDefaultImpl;
    
    CashBoxListener$Stub$Proxy(final IBinder mRemote) {
        this.mRemote = mRemote;
    }
    
    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }
    
    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.cashbox.CashBoxListener";
    }
    
    @Override
    public void onOpenResult(final int n) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.dorsaza.upos.uapi.device.cashbox.CashBoxListener");
            obtain.writeInt(n);
            // If transact returns false and CashBoxListener$Stub.setDefaultImpl registered a
            // fallback, the call is rerun on that fallback and readException is skipped. Otherwise
            // readException rethrows any remote exception.
            if (!this.mRemote.transact(1, obtain, obtain2, 0) && CashBoxListener$Stub.getDefaultImpl() != null) {
                CashBoxListener$Stub.getDefaultImpl().onOpenResult(n);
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
