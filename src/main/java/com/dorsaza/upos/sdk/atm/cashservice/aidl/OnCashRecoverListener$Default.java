/*
 * Supplies a do-nothing OnCashRecoverListener: status ignores its int, and asBinder returns null
 * because no binder backs it.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.IBinder;
import android.os.RemoteException;

public class OnCashRecoverListener$Default implements OnCashRecoverListener
{
    @Override
    public IBinder asBinder() {
        return null;
    }
    
    @Override
    public void status(final int n) throws RemoteException {
    }
}
