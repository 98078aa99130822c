package com.dorsaza.upos.uapi.device.cashbox;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of CashBoxListener; CashBoxListener$Stub is the service side, CashBoxListener$Stub$Proxy the caller side.
 */
public interface CashBoxListener extends IInterface {
    void onOpenResult(final int n) throws RemoteException;
}
