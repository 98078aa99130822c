/*
 * Service side of MasterInterface. Its onTransact decodes transaction code 1 into a call to the
 * abstract update and writes the int result back. asInterface turns an IBinder into a
 * MasterInterface, giving the local object in the same process and a Proxy otherwise. The static
 * default implementation that it manages is stored in the Proxy class.
 */
package com.dorsaza;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MasterInterface$Stub extends Binder implements MasterInterface {
    private static final String DESCRIPTOR = "com.dorsaza.MasterInterface";
    static final int TRANSACTION_update = 1;

    public MasterInterface$Stub() {
        // Registering under the descriptor lets queryLocalInterface find this object for callers
        // in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    public static MasterInterface asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // Without a matching local object, calls go through a Proxy that marshals them into
        // Parcels.
        if (iin == null || !(iin instanceof MasterInterface)) {
            return new MasterInterface$Stub$Proxy(obj);
        }
        return (MasterInterface) iin;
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
                int _result = update(UpdateStateListener$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            // INTERFACE_TRANSACTION
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Only the first non-null implementation is kept, and later calls return false.
     */
    public static boolean setDefaultImpl(MasterInterface impl) {
        if (MasterInterface$Stub$Proxy.sDefaultImpl != null || impl == null) {
            return false;
        }
        MasterInterface$Stub$Proxy.sDefaultImpl = impl;
        return true;
    }

    public static MasterInterface getDefaultImpl() {
        return MasterInterface$Stub$Proxy.sDefaultImpl;
    }
}
