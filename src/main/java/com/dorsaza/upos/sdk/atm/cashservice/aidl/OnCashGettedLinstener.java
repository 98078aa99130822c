package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of OnCashGettedLinstener; OnCashGettedLinstener$Stub is the service side, OnCashGettedLinstener$Stub$Proxy the caller side.
 */
public interface OnCashGettedLinstener extends IInterface {
    void gettedStatus(final int n) throws RemoteException;
}
