package com.dorsaza;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of MasterInterface; MasterInterface$Stub is the service side, MasterInterface$Stub$Proxy the caller side.
 */
public interface MasterInterface extends IInterface {
    int update(UpdateStateListener listener) throws RemoteException;
}
