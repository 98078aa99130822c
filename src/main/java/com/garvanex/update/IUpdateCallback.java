package com.garvanex.update;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL callback the app store calls during one update job; IUpdateCallback$Stub is the app's side,
 * IUpdateCallback$Stub$Proxy the store's. A negative state is an error and ends the job.
 */
public interface IUpdateCallback extends IInterface {
    int STATE_DOWNLOAD_START = 1;
    int STATE_DOWNLOAD_END = 2;
    int STATE_INSTALL_START = 3;
    int STATE_INSTALL_END = 4;

    void onCheckUpdateResult(String packageName, int code, String info) throws RemoteException;

    void onProgress(String packageName, int progress) throws RemoteException;

    void onStateChanged(String packageName, int state) throws RemoteException;
}
