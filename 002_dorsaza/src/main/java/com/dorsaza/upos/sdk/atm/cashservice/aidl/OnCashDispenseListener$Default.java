/*
 * Supplies a do-nothing OnCashDispenseListener: showResult ignores its int, string and
 * CASSETTEINFO array, and asBinder returns null because no binder backs it.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.IBinder;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEINFO;

public class OnCashDispenseListener$Default implements OnCashDispenseListener
{
    @Override
    public IBinder asBinder() {
        return null;
    }
    
    @Override
    public void showResult(final int n, final String s, final CASSETTEINFO[] array) throws RemoteException {
    }
}
