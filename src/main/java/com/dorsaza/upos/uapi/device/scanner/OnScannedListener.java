package com.dorsaza.upos.uapi.device.scanner;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL callback OnScannedListener; OnScannedListener$Stub is the receiving side.
 */
public interface OnScannedListener extends IInterface {
    void onScanResult(int retCode, byte[] data) throws RemoteException;
}
