package com.dorsaza.upos.uapi.device.facecamera;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of FaceCamera; FaceCamera$Stub is the service side, FaceCamera$Stub$Proxy the caller side.
 */
public interface FaceCamera extends IInterface {
    int initCamera(final Bundle bundle) throws RemoteException;
    int startFaceDetect(final OnDetectedListener onDetectedListener) throws RemoteException;
    int stopFaceDetect() throws RemoteException;
}
