/*
 * Service-side base for ModemDriver: a subclass supplies the seven modem methods. onTransact reads
 * each call's arguments from the Parcel in the order the proxy wrote them, invokes the method, and
 * writes an exception header plus any result. asInterface returns the local object for in-process
 * callers and a ModemDriver$Stub$Proxy otherwise, and the static default-implementation hooks keep
 * their value in the proxy class.
 */
package com.dorsaza.upos.uapi.device.modem;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ModemDriver$Stub extends Binder implements ModemDriver {
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.modem.ModemDriver";
    /**
     * Codes must stay equal to the numbers the proxy passes to transact, since onTransact switches
     * on the literals.
     */
    static final int TRANSACTION_clrBuffer = 7;
    static final int TRANSACTION_connect = 2;
    static final int TRANSACTION_disconnect = 4;
    static final int TRANSACTION_initModem = 1;
    static final int TRANSACTION_isConnected = 3;
    static final int TRANSACTION_recv = 6;
    static final int TRANSACTION_send = 5;

    public ModemDriver$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static ModemDriver asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // Finds this object when the caller shares its process, because the constructor attached
        // it under DESCRIPTOR.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof ModemDriver)) {
            return new ModemDriver$Stub$Proxy(obj);
        }
        return (ModemDriver) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        int _result;
        switch (code) {
            case 1:
                Bundle bundle = null;
                data.enforceInterface(DESCRIPTOR);
                // A 0 flag means the proxy sent null, so no Bundle data follows and initModem gets
                // null.
                if (data.readInt() != 0) {
                    bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                }
                initModem(bundle);
                reply.writeNoException();
                return true;
            case 2:
                DialParam dialParam;
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    dialParam = (DialParam) DialParam.CREATOR.createFromParcel(data);
                } else {
                    dialParam = null;
                }
                // The binder read here is wrapped as an OnDialListener so the service can report
                // the dial result back to the caller.
                _result = connect(dialParam, OnDialListener$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            case 3:
                boolean connectedValue;
                data.enforceInterface(DESCRIPTOR);
                boolean _result2 = isConnected();
                reply.writeNoException();
                if (_result2) {
                    connectedValue = true;
                } else {
                    connectedValue = false;
                }
                // Encoded as 1 or 0 to suit the proxy's nonzero check.
                reply.writeInt(connectedValue ? 1 : 0);
                return true;
            case 4:
                data.enforceInterface(DESCRIPTOR);
                disconnect();
                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface(DESCRIPTOR);
                byte[] _arg0 = data.createByteArray();
                _result = send(_arg0);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            case 6:
                data.enforceInterface(DESCRIPTOR);
                // The proxy sends only a length: -1 yields a null buffer, and 32 yields a new
                // 32-byte array for recv to fill.
                int _arg0_length = data.readInt();
                byte[] _arg0_es = _arg0_length < 0 ? null : new byte[_arg0_length];
                _result = recv(_arg0_es);
                reply.writeNoException();
                reply.writeInt(_result);
                // The filled array follows the result so the proxy can copy it back into the
                // caller's buffer.
                reply.writeByteArray(_arg0_es);
                return true;
            case 7:
                data.enforceInterface(DESCRIPTOR);
                clrBuffer();
                reply.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    public static boolean setDefaultImpl(ModemDriver impl) {
        // Accepts only the first non-null implementation, and every later call returns false
        // without replacing it.
        if (ModemDriver$Stub$Proxy.sDefaultImpl != null || impl == null) {
            return false;
        }
        ModemDriver$Stub$Proxy.sDefaultImpl = impl;
        return true;
    }

    public static ModemDriver getDefaultImpl() {
        return ModemDriver$Stub$Proxy.sDefaultImpl;
    }
}
