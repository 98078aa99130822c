/*
 * Declares six remote calls: three take an OnSwitchListener, two take an OnTaskStaListener, and
 * startGetStaProbeInfo takes none. All of them return void.
 */
package com.dorsaza.upos.uapi.device.wifiprobe;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of the device service's WiFiProbeService.
 */
public interface WiFiProbeService extends IInterface {
    void openWifiStaProbe(final OnSwitchListener listener) throws RemoteException;

    void closeWifiStaProbe(final OnSwitchListener listener) throws RemoteException;

    void closeWifiStaProbeInfo(final OnSwitchListener listener) throws RemoteException;

    void registerStaCallback(final OnTaskStaListener listener) throws RemoteException;

    void unregisterStaCallback(final OnTaskStaListener listener) throws RemoteException;

    void startGetStaProbeInfo() throws RemoteException;
}
