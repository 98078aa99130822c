package com.dorsaza.upos.uapi.device.reader.id;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of IdCardReader; IdCardReader$Stub is the service side, IdCardReader$Stub$Proxy the caller side.
 */
public interface IdCardReader extends IInterface {
    int openDevice(OnSearchIdCardListener l, int timeout) throws RemoteException;
    void closeDevice() throws RemoteException;
    int transparent(IdAPDUCmd param) throws RemoteException;
}
