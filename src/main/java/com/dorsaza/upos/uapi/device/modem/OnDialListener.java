package com.dorsaza.upos.uapi.device.modem;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of OnDialListener; OnDialListener$Stub is the service side, OnDialListener$Stub$Proxy the caller side.
 */
public interface OnDialListener extends IInterface {
    void onConnectResult(int status) throws RemoteException;
}
