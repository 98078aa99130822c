package com.dorsaza.upos.uapi.device.reader.mag;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL callback OnSearchMagCardListener; OnSearchMagCardListener$Stub is the receiving side.
 */
public interface OnSearchMagCardListener extends IInterface {
    void onSearchResult(int retCode, MagCardInfoEntity magCardInfoEntity) throws RemoteException;
}
