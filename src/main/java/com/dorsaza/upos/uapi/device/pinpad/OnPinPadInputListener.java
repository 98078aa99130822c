package com.dorsaza.upos.uapi.device.pinpad;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of OnPinPadInputListener; OnPinPadInputListener$Stub is the service side, OnPinPadInputListener$Stub$Proxy the caller side.
 */
public interface OnPinPadInputListener extends IInterface {
    void onInputResult(int retval, byte[] pinBlock) throws RemoteException;
    void onSendKey(byte key) throws RemoteException;
}
