/*
 * Receiving side of the print-result listener. Subclasses implement onPrintResult, and onTransact
 * unpacks transaction 1 and calls it. asInterface returns a same-process object directly or wraps
 * a remote binder in the Proxy.
 */
package com.dorsaza.upos.uapi.device.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnPrintListener$Stub extends Binder implements OnPrintListener {
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.printer.OnPrintListener";
    static final int TRANSACTION_onPrintResult = 1;

    public OnPrintListener$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static OnPrintListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof OnPrintListener)) {
            // A binder from another process has no local interface, so its calls must be
            // marshalled through the Proxy.
            return new OnPrintListener$Stub$Proxy(obj);
        }
        return (OnPrintListener) iin;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Rejects a Parcel whose interface token is not DESCRIPTOR, before the int result
                // is read.
                data.enforceInterface(DESCRIPTOR);
                onPrintResult(data.readInt());
                reply.writeNoException();
                return true;
            // IBinder.INTERFACE_TRANSACTION
            case INTERFACE_TRANSACTION:
                // Answers the framework's descriptor query with this interface's name and no
                // exception header.
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Only the first non-null implementation is stored; after that, every call returns false.
     */
    public static boolean setDefaultImpl(OnPrintListener impl) {
        if (OnPrintListener$Stub$Proxy.sDefaultImpl != null || impl == null) {
            return false;
        }
        OnPrintListener$Stub$Proxy.sDefaultImpl = impl;
        return true;
    }

    public static OnPrintListener getDefaultImpl() {
        return OnPrintListener$Stub$Proxy.sDefaultImpl;
    }
}
