package com.dorsaza.upos.uapi.device.cashbox;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of CashBoxDriver; CashBoxDriver$Stub is the service side, CashBoxDriver$Stub$Proxy the caller side.
 */
public interface CashBoxDriver extends IInterface {
    void openCashBox(final CashBoxListener cashBoxListener) throws RemoteException;
}
