/*
 * A CashBoxDriver that does nothing: openCashBox neither stores nor calls the listener, and
 * asBinder returns null.
 */
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.IBinder;
import android.os.RemoteException;

public class CashBoxDriver$Default implements CashBoxDriver
{
    @Override
    public void openCashBox(final CashBoxListener cashBoxListener) throws RemoteException {
    }
    
    @Override
    public IBinder asBinder() {
        return null;
    }
}
