/*
 * Binder contract for a serial-port driver. Each method may throw RemoteException, and every
 * method except clrBuffer returns an int to the caller.
 */
package com.dorsaza.upos.uapi.device.serialport;

import android.os.IInterface;
import android.os.RemoteException;

public interface SerialPortDriver extends IInterface{
    public int connect(String address) throws RemoteException;

    public int send(byte[] data,int offset) throws RemoteException;

    public int recv(byte[] data, int offset, long timeout) throws RemoteException;

    public int disconnect() throws RemoteException;

    public void clrBuffer() throws RemoteException;
}
