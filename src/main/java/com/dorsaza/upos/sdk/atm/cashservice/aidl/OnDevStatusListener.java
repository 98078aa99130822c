package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of OnDevStatusListener; OnDevStatusListener$Stub is the service side, OnDevStatusListener$Stub$Proxy the caller side.
 */
public interface OnDevStatusListener extends IInterface {
    void showResult(Bundle result) throws RemoteException;
}
