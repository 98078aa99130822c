package com.dorsaza.upos.uapi.device.wifiprobe;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of OnTaskStaListener; OnTaskStaListener$Stub is the service side, OnTaskStaListener$Stub$Proxy the caller side.
 */
public interface OnTaskStaListener extends IInterface {
    void getWiFiProbeOfSta(final String station, final String info, final long time) throws RemoteException;
}
