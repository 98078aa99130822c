/*
 * Receiving side of the result listener binder. The constructor registers this object under
 * DESCRIPTOR, so asInterface in the same process returns it directly, while a binder from
 * elsewhere is wrapped in IOnTransProcessListener$Stub$Proxy. onTransact unpacks transaction 1
 * into a call of the subclass's OnTransProcess.
 */
package com.dorsaza.anypay.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Local side of the result listener binder: subclasses implement OnTransProcess, and the service's
 * calls arrive through onTransact.
 */
public abstract class IOnTransProcessListener$Stub extends Binder implements IOnTransProcessListener {
    /**
     * Must match the token the proxy writes; enforceInterface rejects a parcel that carries
     * another token.
     */
    static final String DESCRIPTOR = "com.dorsaza.anypay.service.aidl.IOnTransProcessListener";
    static final int TRANSACTION_OnTransProcess = 1;

    public IOnTransProcessListener$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IOnTransProcessListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // A local object that is not an IOnTransProcessListener also falls back to a proxy.
        if (iin == null || !(iin instanceof IOnTransProcessListener)) {
            return new IOnTransProcessListener$Stub$Proxy(obj);
        }
        return (IOnTransProcessListener) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_OnTransProcess:
                data.enforceInterface(DESCRIPTOR);
                OnTransProcess(data.readString());
                // Writes the empty exception header, which the proxy's readException reads before
                // anything else.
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
}
