/*
 * Caller-side proxy of the pay service. doTrans sends three strings in order and returns the
 * string the service writes back; registerListener and unregisterListener share call, which sends
 * only the listener's binder under transaction 2 or 3. Each transact uses flag 0, so it waits for
 * the reply, and each method recycles its parcels in finally.
 */
package com.dorsaza.anypay.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PayHelperReCall$Stub$Proxy implements PayHelperReCall {
    private IBinder remote;

    PayHelperReCall$Stub$Proxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return PayHelperReCall$Stub.DESCRIPTOR;
    }

    @Override
    public String doTrans(String appName, String transId, String transData) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(PayHelperReCall$Stub.DESCRIPTOR);
            _data.writeString(appName);
            _data.writeString(transId);
            _data.writeString(transData);
            // The order of the three strings must match the service's three readString calls.
            this.remote.transact(PayHelperReCall$Stub.TRANSACTION_doTrans, _data, _reply, 0);
            _reply.readException();
            return _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void registerListener(IOnTransProcessListener listener) throws RemoteException {
        call(PayHelperReCall$Stub.TRANSACTION_registerListener, listener);
    }

    @Override
    public void unregisterListener(IOnTransProcessListener listener) throws RemoteException {
        call(PayHelperReCall$Stub.TRANSACTION_unregisterListener, listener);
    }

    private void call(int code, IOnTransProcessListener listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(PayHelperReCall$Stub.DESCRIPTOR);
            // A null listener travels as a null binder, and the service side then gets null from
            // asInterface.
            _data.writeStrongBinder(listener == null ? null : listener.asBinder());
            this.remote.transact(code, _data, _reply, 0);
            // Any exception the service reported is rethrown here, before the parcels are freed.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
