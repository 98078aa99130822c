package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of OnCashRecoverListener; OnCashRecoverListener$Stub is the service side, OnCashRecoverListener$Stub$Proxy the caller side.
 */
public interface OnCashRecoverListener extends IInterface {
    void status(final int n) throws RemoteException;
}
