/*
 * Service-side base for LogRecorder: a subclass supplies the four methods, and onTransact maps
 * each incoming transaction code to one of them, writing an exception header and the return value
 * into the reply. asInterface returns the local object for in-process callers and a
 * LogRecorder$Stub$Proxy otherwise. The default-implementation hooks read and write the proxy
 * class's static field.
 */
package com.dorsaza.upos.uapi.device.logrecorder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LogRecorder$Stub extends Binder implements LogRecorder {
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.logrecorder.LogRecorder";
    /**
     * Codes 1 to 4 must match those the proxy passes to transact, because onTransact switches on
     * the literal numbers.
     */
    static final int TRANSACTION_closeRecorder = 3;
    static final int TRANSACTION_getLogFilePath = 4;
    static final int TRANSACTION_getStatus = 1;
    static final int TRANSACTION_openRecorder = 2;

    public LogRecorder$Stub() {
        // Lets queryLocalInterface in asInterface find this object, which avoids Parcel round
        // trips within the same process.
        attachInterface(this, DESCRIPTOR);
    }

    public static LogRecorder asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof LogRecorder)) {
            return new LogRecorder$Stub$Proxy(obj);
        }
        return (LogRecorder) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Rejects the call unless the Parcel begins with the token the proxy wrote.
                data.enforceInterface(DESCRIPTOR);
                int _result = getStatus();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                int _result2 = openRecorder();
                reply.writeNoException();
                reply.writeInt(_result2);
                return true;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                int _result3 = closeRecorder();
                reply.writeNoException();
                reply.writeInt(_result3);
                return true;
            case 4:
                data.enforceInterface(DESCRIPTOR);
                String _result4 = getLogFilePath();
                reply.writeNoException();
                reply.writeString(_result4);
                return true;
            // Answers the standard Binder query for the descriptor string.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    public static boolean setDefaultImpl(LogRecorder impl) {
        // Only the first non-null implementation sticks; a later call or a null argument leaves
        // the field unchanged and returns false.
        if (LogRecorder$Stub$Proxy.sDefaultImpl != null || impl == null) {
            return false;
        }
        LogRecorder$Stub$Proxy.sDefaultImpl = impl;
        return true;
    }

    public static LogRecorder getDefaultImpl() {
        return LogRecorder$Stub$Proxy.sDefaultImpl;
    }
}
