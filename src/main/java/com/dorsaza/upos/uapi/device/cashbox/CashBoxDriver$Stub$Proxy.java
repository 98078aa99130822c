/*
 * This class is the calling-side CashBoxDriver. It sends openCashBox to the object behind mRemote
 * as Binder transaction code 1, carrying the interface token and the listener's binder.
 * readException then rethrows any remote exception, and the finally block recycles both parcels on
 * every path.
 */
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class CashBoxDriver$Stub$Proxy implements CashBoxDriver
{
    private IBinder mRemote;
    public static CashBoxDriver sDefaultImpl;
    
    CashBoxDriver$Stub$Proxy(final IBinder mRemote) {
        this.mRemote = mRemote;
    }
    
    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }
    
    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver";
    }
    
    @Override
    public void openCashBox(final CashBoxListener cashBoxListener) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver");
            IBinder asBinder;
            // A null listener is sent as a null binder, which the stub turns back into null. A
            // non-null listener is passed as its binder, so the remote side gets a handle to the
            // same object rather than a copy.
            if (cashBoxListener != null) {
                asBinder = cashBoxListener.asBinder();
            }
            else {
                asBinder = null;
            }
            obtain.writeStrongBinder(asBinder);
            // The call falls back to a registered default only when transact returns false, and in
            // that case readException is skipped.
            if (!this.mRemote.transact(1, obtain, obtain2, 0) && CashBoxDriver$Stub.getDefaultImpl() != null) {
                CashBoxDriver$Stub.getDefaultImpl().openCashBox(cashBoxListener);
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
