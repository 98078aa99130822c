package com.dorsaza.upos.uapi.device.reader.id;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL callback OnSearchIdCardListener; OnSearchIdCardListener$Stub is the receiving side.
 */
public interface OnSearchIdCardListener extends IInterface {
    void onSearchResult(int retCode, Bundle bundle) throws RemoteException;
}
