package com.dorsaza.upos.uapi.device.reader.icc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL callback OnSearchIccCardListener; OnSearchIccCardListener$Stub is the receiving side.
 */
public interface OnSearchIccCardListener extends IInterface {
    void onSearchResult(int retCode, Bundle bundle) throws RemoteException;
}
