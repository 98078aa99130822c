package com.dorsaza.upos.uapi.engine;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of OnUninstallAppListener; OnUninstallAppListener$Stub is the service side, OnUninstallAppListener$Stub$Proxy the caller side.
 */
public interface OnUninstallAppListener extends IInterface {
    void onUninstallAppResult(int resultCode) throws RemoteException;
}
