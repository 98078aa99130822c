/*
 * No-op LogRecorder: getStatus, openRecorder and closeRecorder return 0, getLogFilePath returns
 * null, and asBinder returns null because no binder object backs it.
 */
package com.dorsaza.upos.uapi.device.logrecorder;

import android.os.IBinder;
import android.os.RemoteException;

public class LogRecorder$Default implements LogRecorder {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public int getStatus() throws RemoteException {
        return 0;
    }

    @Override
    public int openRecorder() throws RemoteException {
        return 0;
    }

    @Override
    public int closeRecorder() throws RemoteException {
        return 0;
    }

    @Override
    public String getLogFilePath() throws RemoteException {
        return null;
    }
}
