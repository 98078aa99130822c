/*
 * A FaceCamera that does nothing: initCamera, startFaceDetect and stopFaceDetect ignore their
 * arguments and each return 0, and asBinder returns null because no Binder object backs it.
 */
package com.dorsaza.upos.uapi.device.facecamera;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public class FaceCamera$Default implements FaceCamera
{
    @Override
    public int initCamera(final Bundle bundle) throws RemoteException {
        return 0;
    }
    
    @Override
    public int startFaceDetect(final OnDetectedListener onDetectedListener) throws RemoteException {
        return 0;
    }
    
    @Override
    public int stopFaceDetect() throws RemoteException {
        return 0;
    }
    
    @Override
    public IBinder asBinder() {
        return null;
    }
}
