package com.dorsaza.upos.uapi.device.facecamera;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of OnDetectedListener; OnDetectedListener$Stub is the service side, OnDetectedListener$Stub$Proxy the caller side.
 */
public interface OnDetectedListener extends IInterface {
    void onDetected(final Bundle bundle) throws RemoteException;
}
