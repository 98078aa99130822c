/*
 * This class is the calling-side FaceCamera. Each call becomes a Binder transaction on mRemote:
 * initCamera is code 1, startFaceDetect is code 2 and stopFaceDetect is code 3. Each call writes
 * the token and its argument, sends the request, lets readException rethrow any remote exception,
 * and then reads the int result. If transact returns false and FaceCamera$Stub.setDefaultImpl
 * registered a fallback, that object answers instead. The finally block recycles both parcels on
 * every path.
 */
package com.dorsaza.upos.uapi.device.facecamera;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class FaceCamera$Stub$Proxy implements FaceCamera
{
    private IBinder mRemote;
    public static FaceCamera sDefaultImpl;
    
    FaceCamera$Stub$Proxy(final IBinder mRemote) {
        this.mRemote = mRemote;
    }
    
    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }
    
    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.facecamera.FaceCamera";
    }
    
    @Override
    public int initCamera(final Bundle bundle) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.dorsaza.upos.uapi.device.facecamera.FaceCamera");
            // A leading int marks whether a Bundle follows: 1 followed by the Bundle's contents,
            // or 0 alone for null. FaceCamera$Stub reads this back with readInt() != 0.
            if (bundle != null) {
                obtain.writeInt(1);
                bundle.writeToParcel(obtain, 0);
            }
            else {
                obtain.writeInt(0);
            }
            if (!this.mRemote.transact(1, obtain, obtain2, 0) && FaceCamera$Stub.getDefaultImpl() != null) {
                return FaceCamera$Stub.getDefaultImpl().initCamera(bundle);
            }
            obtain2.readException();
            // The result comes after the exception header in the reply, so it can only be read
            // once readException has returned.
            return obtain2.readInt();
        }
        finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
    
    @Override
    public int startFaceDetect(final OnDetectedListener onDetectedListener) throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.dorsaza.upos.uapi.device.facecamera.FaceCamera");
            IBinder asBinder;
            // The listener crosses as its binder, or as null when no listener is given, and
            // FaceCamera$Stub wraps it through OnDetectedListener$Stub.asInterface.
            if (onDetectedListener != null) {
                asBinder = onDetectedListener.asBinder();
            }
            else {
                asBinder = null;
            }
            obtain.writeStrongBinder(asBinder);
            if (!this.mRemote.transact(2, obtain, obtain2, 0) && FaceCamera$Stub.getDefaultImpl() != null) {
                return FaceCamera$Stub.getDefaultImpl().startFaceDetect(onDetectedListener);
            }
            obtain2.readException();
            return obtain2.readInt();
        }
        finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
    
    @Override
    public int stopFaceDetect() throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.dorsaza.upos.uapi.device.facecamera.FaceCamera");
            if (!this.mRemote.transact(3, obtain, obtain2, 0) && FaceCamera$Stub.getDefaultImpl() != null) {
                return FaceCamera$Stub.getDefaultImpl().stopFaceDetect();
            }
            obtain2.readException();
            return obtain2.readInt();
        }
        finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
