/*
 * Service-side base for LEDDriver: a subclass supplies setLed, and onTransact decodes incoming
 * Parcels and calls it. asInterface gives callers either the local object or a proxy, and the
 * static default-implementation hooks keep their value in the proxy class's field.
 */
package com.dorsaza.upos.uapi.device.led;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LEDDriver$Stub extends Binder implements LEDDriver {
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.led.LEDDriver";
    static final int TRANSACTION_setLed = 1;

    public LEDDriver$Stub() {
        // Registering the descriptor lets queryLocalInterface in asInterface return this object
        // directly to callers in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    public static LEDDriver asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof LEDDriver)) {
            // There is no local match, so calls must cross the process boundary through a proxy.
            return new LEDDriver$Stub$Proxy(obj);
        }
        return (LEDDriver) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                // Booleans travel as ints, and any nonzero value means true, which matches the
                // proxy's 1/0 encoding.
                boolean _arg1 = data.readInt() != 0;
                setLed(_arg0, _arg1);
                reply.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    public static boolean setDefaultImpl(LEDDriver impl) {
        if (LEDDriver$Stub$Proxy.sDefaultImpl != null || impl == null) {
            return false;
        }
        LEDDriver$Stub$Proxy.sDefaultImpl = impl;
        return true;
    }

    public static LEDDriver getDefaultImpl() {
        return LEDDriver$Stub$Proxy.sDefaultImpl;
    }
}
