package com.dorsaza.upos.uapi.device.reader.icc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of IccCardReader; IccCardReader$Stub is the service side, IccCardReader$Stub$Proxy the caller side.
 */
public interface IccCardReader extends IInterface {
    int searchCard(OnSearchIccCardListener l, int timeout, String[] cardType) throws RemoteException;
    void stopSearch() throws RemoteException;
    boolean isCardExists() throws RemoteException;
    boolean setupReaderConfig(Bundle param) throws RemoteException;
}
