/*
 * This is the receiving-side base for FaceCamera: onTransact maps codes 1, 2 and 3 to the
 * subclass's initCamera, startFaceDetect and stopFaceDetect. It reads each argument in the layout
 * FaceCamera$Stub$Proxy writes and returns each int result in the reply. asInterface returns the
 * local object for a binder in the same process and a FaceCamera$Stub$Proxy otherwise. The
 * proxies' shared fallback lives in FaceCamera$Stub$Proxy.sDefaultImpl, behind setDefaultImpl and
 * getDefaultImpl.
 */
package com.dorsaza.upos.uapi.device.facecamera;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class FaceCamera$Stub extends Binder implements FaceCamera
{
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.facecamera.FaceCamera";
    static final int TRANSACTION_initCamera = 1;
    static final int TRANSACTION_startFaceDetect = 2;
    static final int TRANSACTION_stopFaceDetect = 3;
    
    public FaceCamera$Stub() {
        this.attachInterface(this, "com.dorsaza.upos.uapi.device.facecamera.FaceCamera");
    }
    
    public static FaceCamera asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.dorsaza.upos.uapi.device.facecamera.FaceCamera");
        if (queryLocalInterface != null && queryLocalInterface instanceof FaceCamera) {
            return (FaceCamera)queryLocalInterface;
        }
        return new FaceCamera$Stub$Proxy(binder);
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        final String descriptor = "com.dorsaza.upos.uapi.device.facecamera.FaceCamera";
        // The order of the cases has no effect. Any code other than the listed ones goes to
        // Binder's own onTransact.
        switch (n) {
            default: {
                return super.onTransact(n, parcel, parcel2, n2);
            }
            // IBinder.INTERFACE_TRANSACTION: reply with the interface descriptor
            case INTERFACE_TRANSACTION: {
                parcel2.writeString(descriptor);
                return true;
            }
            case 3: {
                parcel.enforceInterface(descriptor);
                final int stopFaceDetect = this.stopFaceDetect();
                // writeNoException goes first and the result after it, matching the proxy, which
                // calls readException before readInt.
                parcel2.writeNoException();
                parcel2.writeInt(stopFaceDetect);
                return true;
            }
            case 2: {
                parcel.enforceInterface(descriptor);
                // A null binder becomes a null listener, and a remote binder becomes an
                // OnDetectedListener proxy.
                final int startFaceDetect = this.startFaceDetect(OnDetectedListener$Stub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                parcel2.writeInt(startFaceDetect);
                return true;
            }
            case 1: {
                parcel.enforceInterface(descriptor);
                Bundle bundle;
                // A nonzero flag means the proxy wrote a Bundle after it; a flag of 0 means
                // initCamera receives null.
                if (parcel.readInt() != 0) {
                    bundle = (Bundle)Bundle.CREATOR.createFromParcel(parcel);
                }
                else {
                    bundle = null;
                }
                final int initCamera = this.initCamera(bundle);
                parcel2.writeNoException();
                parcel2.writeInt(initCamera);
                return true;
            }
        }
    }
    
    /**
     * Only the first non-null object is stored. Later or null arguments return false and change
     * nothing.
     */
    public static boolean setDefaultImpl(final FaceCamera sDefaultImpl) {
        if (FaceCamera$Stub$Proxy.sDefaultImpl == null && sDefaultImpl != null) {
            FaceCamera$Stub$Proxy.sDefaultImpl = sDefaultImpl;
            return true;
        }
        return false;
    }
    
    public static FaceCamera getDefaultImpl() {
        return FaceCamera$Stub$Proxy.sDefaultImpl;
    }
}
