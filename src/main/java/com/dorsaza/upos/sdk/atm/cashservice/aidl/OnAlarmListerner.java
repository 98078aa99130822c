package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of OnAlarmListerner; OnAlarmListerner$Stub is the service side, OnAlarmListerner$Stub$Proxy the caller side.
 */
public interface OnAlarmListerner extends IInterface {
    void status(final int n, final int n2) throws RemoteException;
}
