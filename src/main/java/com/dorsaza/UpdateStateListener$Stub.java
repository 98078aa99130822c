/*
 * Service side of UpdateStateListener. Its onTransact decodes transaction code 1 into a call to
 * the abstract onStateChange with the int state, then writes an empty success reply. asInterface
 * returns the object in the same process when the binder holds one under this descriptor, and
 * otherwise wraps the binder in a Proxy. The default implementation is kept in the Proxy class's
 * static field.
 */
package com.dorsaza;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class UpdateStateListener$Stub extends Binder implements UpdateStateListener {
    private static final String DESCRIPTOR = "com.dorsaza.UpdateStateListener";
    static final int TRANSACTION_onStateChange = 1;

    public UpdateStateListener$Stub() {
        // Attaching the descriptor makes queryLocalInterface return this object for callers in the
        // same process.
        attachInterface(this, DESCRIPTOR);
    }

    public static UpdateStateListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof UpdateStateListener)) {
            return new UpdateStateListener$Stub$Proxy(obj);
        }
        return (UpdateStateListener) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Throws if the caller wrote a different interface token.
                data.enforceInterface(DESCRIPTOR);
                onStateChange(data.readInt());
                reply.writeNoException();
                return true;
            // INTERFACE_TRANSACTION
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    public static boolean setDefaultImpl(UpdateStateListener impl) {
        // Only the first non-null implementation is stored, and a second call returns false.
        if (UpdateStateListener$Stub$Proxy.sDefaultImpl != null || impl == null) {
            return false;
        }
        UpdateStateListener$Stub$Proxy.sDefaultImpl = impl;
        return true;
    }

    public static UpdateStateListener getDefaultImpl() {
        return UpdateStateListener$Stub$Proxy.sDefaultImpl;
    }
}
