/*
 * Supplies a no-op SerialPortDriver. connect, send, recv and disconnect each return 0 without
 * reading their arguments, and clrBuffer does nothing. asBinder returns null, so there is no
 * Binder behind this object to hand to another process.
 */
package com.dorsaza.upos.uapi.device.serialport;

import android.os.IBinder;
import android.os.RemoteException;

public class SerialPortDriver$Default implements SerialPortDriver
{
    @Override
    public int connect(final String port) throws RemoteException {
        return 0;
    }
    
    @Override
    public int send(final byte[] buffer, final int length) throws RemoteException {
        return 0;
    }
    
    @Override
    public int recv(final byte[] buffer, final int length, final long timeout) throws RemoteException {
        return 0;
    }
    
    @Override
    public int disconnect() throws RemoteException {
        return 0;
    }
    
    @Override
    public void clrBuffer() throws RemoteException {
    }
    
    @Override
    public IBinder asBinder() {
        return null;
    }
}
