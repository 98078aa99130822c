package com.dorsaza;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of UpdateStateListener; UpdateStateListener$Stub is the service side, UpdateStateListener$Stub$Proxy the caller side.
 */
public interface UpdateStateListener extends IInterface {
    void onStateChange(int state) throws RemoteException;
}
