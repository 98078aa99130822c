/*
 * Implements every reader method as a no-op: searchCard returns 0, isCardExists and
 * setupReaderConfig return false, stopSearch does nothing and asBinder returns null. An instance
 * can be registered through IccCardReader$Stub.setDefaultImpl.
 */
package com.dorsaza.upos.uapi.device.reader.icc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public class IccCardReader$Default implements IccCardReader{
    @Override
    public int searchCard(OnSearchIccCardListener l, int timeout, String[] cardType) throws RemoteException {
        return 0;
    }

    @Override
    public void stopSearch() throws RemoteException {

    }

    @Override
    public boolean isCardExists() throws RemoteException {
        return false;
    }

    @Override
    public boolean setupReaderConfig(Bundle param) throws RemoteException {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
