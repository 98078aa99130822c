/*
 * Receiving side of the dial callback: a subclass implements onConnectResult, and onTransact
 * unpacks the status int and calls it. ModemDriver$Stub uses asInterface to turn the binder sent
 * with connect into a listener, getting either this local object or a proxy.
 */
package com.dorsaza.upos.uapi.device.modem;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnDialListener$Stub extends Binder implements OnDialListener {
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.modem.OnDialListener";
    static final int TRANSACTION_onConnectResult = 1;

    public OnDialListener$Stub() {
        // Attaching under DESCRIPTOR lets asInterface return this object itself when the caller
        // and the listener share a process.
        attachInterface(this, DESCRIPTOR);
    }

    public static OnDialListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof OnDialListener)) {
            return new OnDialListener$Stub$Proxy(obj);
        }
        return (OnDialListener) iin;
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
                // Reads the single int the proxy wrote after the token; enforceInterface must run
                // first to consume and check that token.
                onConnectResult(data.readInt());
                reply.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    public static boolean setDefaultImpl(OnDialListener impl) {
        // A null argument or an already-set default makes this return false.
        if (OnDialListener$Stub$Proxy.sDefaultImpl != null || impl == null) {
            return false;
        }
        OnDialListener$Stub$Proxy.sDefaultImpl = impl;
        return true;
    }

    public static OnDialListener getDefaultImpl() {
        return OnDialListener$Stub$Proxy.sDefaultImpl;
    }
}
