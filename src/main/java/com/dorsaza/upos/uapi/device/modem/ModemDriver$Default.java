/*
 * No-op ModemDriver: each method ignores its arguments, connect, send and recv return 0,
 * isConnected returns false, and asBinder returns null because no binder object backs it. recv
 * leaves the caller's buffer untouched, and a listener passed to connect is never called.
 */
package com.dorsaza.upos.uapi.device.modem;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public class ModemDriver$Default implements ModemDriver {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void initModem(Bundle data) throws RemoteException {
    }

    @Override
    public int connect(DialParam dial_param, OnDialListener listener) throws RemoteException {
        return 0;
    }

    @Override
    public boolean isConnected() throws RemoteException {
        return false;
    }

    @Override
    public void disconnect() throws RemoteException {
    }

    @Override
    public int send(byte[] send_data) throws RemoteException {
        return 0;
    }

    @Override
    public int recv(byte[] recv_data) throws RemoteException {
        return 0;
    }

    @Override
    public void clrBuffer() throws RemoteException {
    }
}
