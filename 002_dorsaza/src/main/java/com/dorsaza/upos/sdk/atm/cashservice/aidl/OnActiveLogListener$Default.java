/*
 * Supplies a do-nothing OnActiveLogListener: getActiveLog ignores its count and log array, and
 * asBinder returns null because no binder backs it.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.IBinder;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.atm.cashservice.bean.LogObject;

public class OnActiveLogListener$Default implements OnActiveLogListener
{
    @Override
    public void getActiveLog(final int n, final LogObject[] array) throws RemoteException {
    }
    
    @Override
    public IBinder asBinder() {
        return null;
    }
}
