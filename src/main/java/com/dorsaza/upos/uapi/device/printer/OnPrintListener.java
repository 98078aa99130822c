package com.dorsaza.upos.uapi.device.printer;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of OnPrintListener; OnPrintListener$Stub is the service side, OnPrintListener$Stub$Proxy the caller side.
 */
public interface OnPrintListener extends IInterface {
    void onPrintResult(int retval) throws RemoteException;
}
