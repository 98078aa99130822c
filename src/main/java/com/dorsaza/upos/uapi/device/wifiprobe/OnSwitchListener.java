package com.dorsaza.upos.uapi.device.wifiprobe;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of OnSwitchListener; OnSwitchListener$Stub is the service side, OnSwitchListener$Stub$Proxy the caller side.
 */
public interface OnSwitchListener extends IInterface {
    void swich(final int status, final String info) throws RemoteException;
}
