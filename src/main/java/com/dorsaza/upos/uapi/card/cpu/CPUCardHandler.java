/*
 * Declares the card operations shared by server implementations, the Binder proxy and the default
 * object: power on and off, command exchange, halt and two activation calls. Each method can throw
 * RemoteException when invoked across processes.
 */
package com.dorsaza.upos.uapi.card.cpu;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface CPUCardHandler
        extends
        IInterface
{
    public abstract boolean setPowerOn(byte[] buffer)
            throws RemoteException;

    public abstract void setPowerOff()
            throws RemoteException;

    public abstract int exchangeAPDUCmd(APDUCmd cmd)
            throws RemoteException;

    public abstract boolean halt()
            throws RemoteException;

    public abstract boolean active()
            throws RemoteException;

    public abstract boolean activeAtr(byte[] buffer)
            throws RemoteException;
}
