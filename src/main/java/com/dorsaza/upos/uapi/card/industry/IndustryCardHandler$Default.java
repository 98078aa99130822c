/*
 * Supplies a do-nothing IndustryCardHandler whose calls return false, 0, null or nothing, and
 * whose asBinder returns null. It can serve as a local fallback that has no Binder behind it.
 */
package com.dorsaza.upos.uapi.card.industry;

import android.os.IBinder;
import android.os.RemoteException;

public class IndustryCardHandler$Default
        implements
        IndustryCardHandler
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

    public int exchangeIndustryCardCmd(IndustryCardCmd cmd)
            throws RemoteException
    {
        return 0;
    }

    public String getCardType()
            throws RemoteException
    {
        return null;
    }

    public IBinder asBinder()
    {
        return null;
    }
}
