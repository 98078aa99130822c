/*
 * Network operations of the device service: setting a configuration from a Bundle, opening and
 * closing by an int type, pinging a server with a timeout and scanning Wi-Fi. Every call except
 * setNetworkConfig takes a NetWorkListener.
 */
package com.dorsaza.upos.uapi.network;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of the device service's NetWorkHandler.
 */
public interface NetWorkHandler extends IInterface {
    int setNetworkConfig(Bundle config) throws RemoteException;

    boolean open(int type, NetWorkListener listener) throws RemoteException;

    boolean close(int type, NetWorkListener listener) throws RemoteException;

    boolean ping(String serverIp, int timeout, NetWorkListener listener) throws RemoteException;

    void scanWifi(NetWorkListener listener) throws RemoteException;
}
