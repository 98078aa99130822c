/*
 * This class is the calling-side OnDetectedListener. It forwards onDetected to the object behind
 * mRemote as Binder transaction code 1, then lets readException rethrow any remote exception. The
 * finally block recycles both parcels on every path.
 */
package com.dorsaza.upos.uapi.device.facecamera;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OnDetectedListener$Stub$Proxy implements OnDetectedListener
{
    private IBinder mRemote;
    public static OnDetectedListener sDefaultImpl;
    
    OnDetectedListener$Stub$Proxy(final IBinder mRemote) {
        this.mRemote = mRemote;
    }
    
    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }
    
    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.facecamera.OnDetectedListener";
    }
    
    @Override
    public void onDetected(final Bundle bundle) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.dorsaza.upos.uapi.device.facecamera.OnDetectedListener");
            // The proxy writes flag 1 followed by the Bundle's contents, or flag 0 alone for null.
            // OnDetectedListener$Stub reads the flag first to know whether to rebuild a Bundle.
            if (bundle != null) {
                obtain.writeInt(1);
                bundle.writeToParcel(obtain, 0);
            }
            else {
                obtain.writeInt(0);
            }
            // The call falls back to a registered default only when transact returns false.
            if (!this.mRemote.transact(1, obtain, obtain2, 0) && OnDetectedListener$Stub.getDefaultImpl() != null) {
                OnDetectedListener$Stub.getDefaultImpl().onDetected(bundle);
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
