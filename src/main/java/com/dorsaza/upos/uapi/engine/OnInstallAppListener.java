package com.dorsaza.upos.uapi.engine;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of OnInstallAppListener; OnInstallAppListener$Stub is the service side, OnInstallAppListener$Stub$Proxy the caller side.
 */
public interface OnInstallAppListener extends IInterface {
    void onInstallAppResult(int resultCode, Bundle bundle) throws RemoteException;
}
