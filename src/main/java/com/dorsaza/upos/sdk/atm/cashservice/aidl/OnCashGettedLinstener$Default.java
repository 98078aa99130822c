/*
 * Supplies a do-nothing OnCashGettedLinstener: gettedStatus ignores its int, and asBinder returns
 * null because no binder backs it.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.IBinder;
import android.os.RemoteException;

public class OnCashGettedLinstener$Default implements OnCashGettedLinstener
{
    @Override
    public void gettedStatus(final int n) throws RemoteException {
    }
    
    @Override
    public IBinder asBinder() {
        return null;
    }
}
