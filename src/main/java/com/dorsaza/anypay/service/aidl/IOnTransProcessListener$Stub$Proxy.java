/*
 * Caller-side proxy for the result listener: OnTransProcess packs the interface token and the
 * result string into a parcel, sends them as transaction 1 through the wrapped binder and waits
 * for the reply. IOnTransProcessListener$Stub.asInterface builds this proxy when the binder is not
 * a local object.
 */
package com.dorsaza.anypay.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IOnTransProcessListener$Stub$Proxy implements IOnTransProcessListener {
    private IBinder remote;

    IOnTransProcessListener$Stub$Proxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return IOnTransProcessListener$Stub.DESCRIPTOR;
    }

    @Override
    public void OnTransProcess(String result) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(IOnTransProcessListener$Stub.DESCRIPTOR);
            _data.writeString(result);
            this.remote.transact(IOnTransProcessListener$Stub.TRANSACTION_OnTransProcess, _data, _reply, 0);
            // Rethrows any exception the listening side reported; both parcels are still recycled
            // in the finally block.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
