/*
 * Calls onConnectResult on a listener in another process. The status int follows the interface
 * token under transaction code 1, and the reply is checked for an exception. If the remote does
 * not handle the code and a default implementation is registered, that default receives the status
 * instead.
 */
package com.dorsaza.upos.uapi.device.modem;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OnDialListener$Stub$Proxy implements OnDialListener {
    private IBinder remote;
    /**
     * Static field shared by all OnDialListener proxies and set through
     * OnDialListener$Stub.setDefaultImpl.
     */
    public static OnDialListener sDefaultImpl;

    OnDialListener$Stub$Proxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.modem.OnDialListener";
    }

    @Override
    public void onConnectResult(int status) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.modem.OnDialListener");
            _data.writeInt(status);
            if (this.remote.transact(1, _data, _reply, 0) || OnDialListener$Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                OnDialListener$Stub.getDefaultImpl().onConnectResult(status);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
