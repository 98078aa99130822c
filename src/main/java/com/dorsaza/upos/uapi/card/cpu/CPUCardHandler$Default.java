/*
 * Supplies a do-nothing CPUCardHandler whose calls return false, 0 or nothing, and whose asBinder
 * returns null. It can be installed as a local fallback that is not backed by any Binder
 * connection.
 */
package com.dorsaza.upos.uapi.card.cpu;

import android.os.IBinder;
import android.os.RemoteException;

public class CPUCardHandler$Default
        implements
        CPUCardHandler
{
    public boolean setPowerOn(byte[] buffer)
            throws RemoteException
    {
        return false;
    }

    public void setPowerOff()
            throws RemoteException
    {
    }

    public int exchangeAPDUCmd(APDUCmd cmd)
            throws RemoteException
    {
        return 0;
    }

    public boolean halt()
            throws RemoteException
    {
        return false;
    }

    public boolean active()
            throws RemoteException
    {
        return false;
    }

    public boolean activeAtr(byte[] buffer)
            throws RemoteException
    {
        return false;
    }

    public IBinder asBinder()
    {
        return null;
    }
}
