/*
 * Receiving side of the PIN pad listener binder interface. Subclasses implement the two callbacks,
 * and onTransact unpacks each incoming Parcel and calls them. asInterface turns an IBinder into a
 * usable listener. The default-implementation slot it manages is stored on the Proxy class.
 */
package com.dorsaza.upos.uapi.device.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnPinPadInputListener$Stub extends Binder implements OnPinPadInputListener {
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.pinpad.OnPinPadInputListener";
    /**
     * These codes equal the literal cases in onTransact and the values the Proxy passes to
     * transact.
     */
    static final int TRANSACTION_onInputResult = 1;
    static final int TRANSACTION_onSendKey = 2;

    public OnPinPadInputListener$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder. It returns the object itself when it lives in this process
     * and implements the interface, and otherwise a Proxy that marshals every call.
     */
    public static OnPinPadInputListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof OnPinPadInputListener)) {
            return new OnPinPadInputListener$Stub$Proxy(obj);
        }
        return (OnPinPadInputListener) iin;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Throws if the caller's interface token differs from DESCRIPTOR, so a Parcel
                // meant for another interface is rejected before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                onInputResult(data.readInt(), data.createByteArray());
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                onSendKey(data.readByte());
                reply.writeNoException();
                return true;
            // IBinder.INTERFACE_TRANSACTION
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Accepts only the first non-null implementation; later calls, and calls with null, return
     * false and leave the slot unchanged.
     */
    public static boolean setDefaultImpl(OnPinPadInputListener impl) {
        if (OnPinPadInputListener$Stub$Proxy.sDefaultImpl != null || impl == null) {
            return false;
        }
        OnPinPadInputListener$Stub$Proxy.sDefaultImpl = impl;
        return true;
    }

    public static OnPinPadInputListener getDefaultImpl() {
        return OnPinPadInputListener$Stub$Proxy.sDefaultImpl;
    }
}
