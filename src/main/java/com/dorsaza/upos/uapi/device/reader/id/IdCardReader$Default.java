/*
 * Provides no-op versions of the ID reader methods: openDevice and transparent return 0,
 * closeDevice does nothing and asBinder returns null, so an instance can serve as the stub's
 * fallback.
 */
package com.dorsaza.upos.uapi.device.reader.id;

import android.os.IBinder;
import android.os.RemoteException;

public class IdCardReader$Default implements IdCardReader {
    @Override
    public int openDevice(OnSearchIdCardListener l, int timeout) throws RemoteException {
        return 0;
    }

    @Override
    public void closeDevice() throws RemoteException {

    }

    @Override
    public int transparent(IdAPDUCmd param) throws RemoteException {
        return 0;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
