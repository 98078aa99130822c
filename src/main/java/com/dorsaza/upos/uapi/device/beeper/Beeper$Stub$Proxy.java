/*
 * This class is the calling-side Beeper. It turns each beep into a Binder transaction on mRemote:
 * it writes the interface token and the int n, sends them as code 1, and lets readException
 * rethrow any exception the remote side reported.
 */
package com.dorsaza.upos.uapi.device.beeper;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class Beeper$Stub$Proxy implements Beeper
{
    private IBinder mRemote;
    public static Beeper sDefaultImpl;
    
    Beeper$Stub$Proxy(final IBinder mRemote) {
        this.mRemote = mRemote;
    }
    
    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }
    
    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.beeper.Beeper";
    }
    
    @Override
    public void beep(final int n) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.dorsaza.upos.uapi.device.beeper.Beeper");
            obtain.writeInt(n);
            // A false result from transact means the code went unhandled. Only in that case, and
            // only if Beeper$Stub.setDefaultImpl registered an object, is beep rerun locally on
            // that object.
            if (!this.mRemote.transact(1, obtain, obtain2, 0) && Beeper$Stub.getDefaultImpl() != null) {
                Beeper$Stub.getDefaultImpl().beep(n);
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
