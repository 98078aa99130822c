/*
 * Client side of MasterInterface. The update call writes the interface token and the listener's
 * binder into a Parcel, sends it over the remote binder as transaction code 1, then reads back an
 * exception marker and an int. This is the same order that MasterInterface$Stub.onTransact reads
 * and writes.
 */
package com.dorsaza;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class MasterInterface$Stub$Proxy implements MasterInterface {
    public static MasterInterface sDefaultImpl;
    private IBinder remote;

    MasterInterface$Stub$Proxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "com.dorsaza.MasterInterface";
    }

    @Override
    public int update(UpdateStateListener updateStateListener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.MasterInterface");
            IBinder iBinder = null;
            // A null listener is sent as a null binder, which the receiving stub's asInterface
            // turns back into null.
            if (updateStateListener != null) {
                iBinder = updateStateListener.asBinder();
            }
            _data.writeStrongBinder(iBinder);
            // If transact returns false and a default implementation is registered, that
            // implementation serves the call locally.
            if (!this.remote.transact(1, _data, _reply, 0) && MasterInterface$Stub.getDefaultImpl() != null) {
                return MasterInterface$Stub.getDefaultImpl().update(updateStateListener);
            }
            _reply.readException();
            int result = _reply.readInt();
            return result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
