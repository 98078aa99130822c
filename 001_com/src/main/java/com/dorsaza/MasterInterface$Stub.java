/*
 * Server-side Binder base for MasterInterface. A subclass supplies update, and onTransact unpacks
 * each incoming call and passes it to that method. asInterface gives a client a typed interface:
 * the local object when it lives in the same process, otherwise a proxy around the remote binder.
 */
package com.dorsaza;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MasterInterface$Stub extends Binder implements
        MasterInterface {
    private static final String DESCRIPTOR = "com.dorsaza.MasterInterface";
    static final int TRANSACTION_update = 1;

    public MasterInterface$Stub() {
        // Registers this object under the interface descriptor, so asInterface called in the same
        // process returns it directly instead of a proxy.
        this.attachInterface(this, "com.dorsaza.MasterInterface");
    }

    public static MasterInterface asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        } else {
            IInterface iInterface = obj.queryLocalInterface("com.dorsaza.MasterInterface");
            return iInterface != null && iInterface instanceof MasterInterface ? (MasterInterface) iInterface : new MasterInterface$Stub$Proxy(obj);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
        case 1:
            data.enforceInterface("com.dorsaza.MasterInterface");
            // A null binder gives a null listener. A remote one is wrapped in a proxy, so update
            // can call back across processes.
            UpdateStateListener _arg0 = UpdateStateListener$Stub.asInterface(data.readStrongBinder());
            int _result = this.update(_arg0);
            // The no-exception header is written before the int result, in the layout that AIDL
            // replies use.
            reply.writeNoException();
            reply.writeInt(_result);
            return true;
        case INTERFACE_TRANSACTION:
            reply.writeString("com.dorsaza.MasterInterface");
            return true;
        default:
            return super.onTransact(code, data, reply, flags);
        }
    }
}
