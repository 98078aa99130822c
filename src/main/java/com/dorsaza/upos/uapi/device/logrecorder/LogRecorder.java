package com.dorsaza.upos.uapi.device.logrecorder;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of LogRecorder; LogRecorder$Stub is the service side, LogRecorder$Stub$Proxy the caller side.
 */
public interface LogRecorder extends IInterface {
    int getStatus() throws RemoteException;
    int openRecorder() throws RemoteException;
    int closeRecorder() throws RemoteException;
    String getLogFilePath() throws RemoteException;
}
