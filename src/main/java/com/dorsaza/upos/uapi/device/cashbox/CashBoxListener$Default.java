/*
 * A CashBoxListener that does nothing: onOpenResult discards its int, and asBinder returns null
 * because no Binder object backs it.
 */
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.IBinder;
import android.os.RemoteException;

public class CashBoxListener$Default implements CashBoxListener
{
    @Override
    public void onOpenResult(final int n) throws RemoteException {
    }
    
    @Override
    public IBinder asBinder() {
        return null;
    }
}
