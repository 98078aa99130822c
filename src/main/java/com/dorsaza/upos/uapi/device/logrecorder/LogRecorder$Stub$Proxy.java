/*
 * Client side of LogRecorder: each method writes only the interface token, sends its own
 * transaction code (getStatus 1, openRecorder 2, closeRecorder 3, getLogFilePath 4) over the
 * wrapped IBinder, then reads the exception header followed by one int or string. These codes must
 * stay in step with the switch in LogRecorder$Stub.onTransact. When transact returns false and a
 * default implementation has been registered, the method calls that default instead of reading the
 * reply.
 */
package com.dorsaza.upos.uapi.device.logrecorder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class LogRecorder$Stub$Proxy implements LogRecorder {
    private IBinder remote;
    /**
     * Static and shared by every LogRecorder proxy; it is written only by
     * LogRecorder$Stub.setDefaultImpl, which accepts the first non-null value.
     */
    public static LogRecorder sDefaultImpl;

    LogRecorder$Stub$Proxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.logrecorder.LogRecorder";
    }

    @Override
    public int getStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.logrecorder.LogRecorder");
            // A true result means the service handled code 1. A false result with no default
            // registered still goes on to readException and readInt on the reply.
            if (this.remote.transact(1, _data, _reply, 0) || LogRecorder$Stub.getDefaultImpl() == null) {
                // readException rethrows any exception the service reported, so the int is read
                // only after a normal return.
                _reply.readException();
                int _result = _reply.readInt();
                return _result;
            }
            int i = LogRecorder$Stub.getDefaultImpl().getStatus();
            return i;
        } finally {
            // Both parcels come from the shared pool, so they are recycled on every path,
            // including the fallback return and thrown exceptions.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public int openRecorder() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.logrecorder.LogRecorder");
            if (this.remote.transact(2, _data, _reply, 0) || LogRecorder$Stub.getDefaultImpl() == null) {
                _reply.readException();
                int _result = _reply.readInt();
                return _result;
            }
            int i = LogRecorder$Stub.getDefaultImpl().openRecorder();
            return i;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public int closeRecorder() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.logrecorder.LogRecorder");
            if (this.remote.transact(3, _data, _reply, 0) || LogRecorder$Stub.getDefaultImpl() == null) {
                _reply.readException();
                int _result = _reply.readInt();
                return _result;
            }
            int i = LogRecorder$Stub.getDefaultImpl().closeRecorder();
            return i;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public String getLogFilePath() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.logrecorder.LogRecorder");
            if (this.remote.transact(4, _data, _reply, 0) || LogRecorder$Stub.getDefaultImpl() == null) {
                _reply.readException();
                String _result = _reply.readString();
                return _result;
            }
            String str = LogRecorder$Stub.getDefaultImpl().getLogFilePath();
            return str;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
