/*
 * Client side of UpdateStateListener. The onStateChange call writes the interface token and the
 * int state into a Parcel and sends it as transaction code 1. UpdateStateListener$Stub.onTransact
 * reads those values back in the same order.
 */
package com.dorsaza;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class UpdateStateListener$Stub$Proxy implements UpdateStateListener {
    public static UpdateStateListener sDefaultImpl;
    private IBinder remote;

    UpdateStateListener$Stub$Proxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "com.dorsaza.UpdateStateListener";
    }

    @Override
    public void onStateChange(int state) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.UpdateStateListener");
            _data.writeInt(state);
            // When transact returns false and a default implementation exists, that implementation
            // gets the state locally. Otherwise any exception the remote side wrote into the reply
            // is rethrown.
            if (this.remote.transact(1, _data, _reply, 0) || UpdateStateListener$Stub.getDefaultImpl() == null) {
                _reply.readException();
                return;
            }
            UpdateStateListener$Stub.getDefaultImpl().onStateChange(state);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
