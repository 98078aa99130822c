package com.dorsaza.upos.uapi.device.beeper;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of Beeper; Beeper$Stub is the service side, Beeper$Stub$Proxy the caller side.
 */
public interface Beeper extends IInterface {
    void beep(final int n) throws RemoteException;
}
