/*
 * This is the receiving-side base for OnDetectedListener: onTransact rebuilds the optional Bundle
 * from a code-1 transaction and passes it to the subclass's onDetected. asInterface returns the
 * local object for a binder in the same process and an OnDetectedListener$Stub$Proxy otherwise;
 * FaceCamera$Stub uses it on the listener passed to startFaceDetect. The proxies' shared fallback
 * lives in OnDetectedListener$Stub$Proxy.sDefaultImpl, behind setDefaultImpl and getDefaultImpl.
 */
package com.dorsaza.upos.uapi.device.facecamera;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnDetectedListener$Stub extends Binder implements OnDetectedListener
{
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.facecamera.OnDetectedListener";
    static final int TRANSACTION_onDetected = 1;
    
    /**
     * Registering under the descriptor lets queryLocalInterface hand this object back directly to
     * callers of asInterface in the same process.
     */
    public OnDetectedListener$Stub() {
        this.attachInterface(this, "com.dorsaza.upos.uapi.device.facecamera.OnDetectedListener");
    }
    
    public static OnDetectedListener asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.dorsaza.upos.uapi.device.facecamera.OnDetectedListener");
        if (queryLocalInterface != null && queryLocalInterface instanceof OnDetectedListener) {
            return (OnDetectedListener)queryLocalInterface;
        }
        return new OnDetectedListener$Stub$Proxy(binder);
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        final String descriptor = "com.dorsaza.upos.uapi.device.facecamera.OnDetectedListener";
        switch (n) {
            default: {
                return super.onTransact(n, parcel, parcel2, n2);
            }
            // IBinder.INTERFACE_TRANSACTION: reply with the interface descriptor
            case INTERFACE_TRANSACTION: {
                parcel2.writeString(descriptor);
                return true;
            }
            case 1: {
                parcel.enforceInterface(descriptor);
                Bundle bundle;
                // The flag written by the proxy decides the case: a nonzero flag means a Bundle
                // follows and is rebuilt with Bundle.CREATOR, and 0 means onDetected gets null.
                if (parcel.readInt() != 0) {
                    bundle = (Bundle)Bundle.CREATOR.createFromParcel(parcel);
                }
                else {
                    bundle = null;
                }
                this.onDetected(bundle);
                parcel2.writeNoException();
                return true;
            }
        }
    }
    
    /**
     * Only the first non-null object is kept. Once set, it cannot be replaced here, and later or
     * null calls return false.
     */
    public static boolean setDefaultImpl(final OnDetectedListener sDefaultImpl) {
        if (OnDetectedListener$Stub$Proxy.sDefaultImpl == null && sDefaultImpl != null) {
            OnDetectedListener$Stub$Proxy.sDefaultImpl = sDefaultImpl;
            return true;
        }
        return false;
    }
    
    public static OnDetectedListener getDefaultImpl() {
        return OnDetectedListener$Stub$Proxy.sDefaultImpl;
    }
}
