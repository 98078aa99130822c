package com.dorsaza.upos.uapi.device.modem;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of ModemDriver; ModemDriver$Stub is the service side, ModemDriver$Stub$Proxy the caller side.
 */
public interface ModemDriver extends IInterface {
    void initModem(Bundle data) throws RemoteException;
    int connect(DialParam dial_param, OnDialListener listener) throws RemoteException;
    boolean isConnected() throws RemoteException;
    void disconnect() throws RemoteException;
    int send(byte[] send_data) throws RemoteException;
    int recv(byte[] recv_data) throws RemoteException;
    void clrBuffer() throws RemoteException;
}
