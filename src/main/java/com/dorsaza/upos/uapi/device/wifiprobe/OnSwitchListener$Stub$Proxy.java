/*
 * Client-side OnSwitchListener that sends each swich call as Binder transaction 1 on the wrapped
 * IBinder. It writes the descriptor token, status and info in the order OnSwitchListener$Stub
 * reads them. The request and reply Parcels come from the pool and are recycled in finally.
 */
package com.dorsaza.upos.uapi.device.wifiprobe;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OnSwitchListener$Stub$Proxy implements OnSwitchListener
{
    private IBinder remote;
    public static OnSwitchListener sDefaultImpl;
    
    OnSwitchListener$Stub$Proxy(final IBinder remote) {
        this.remote = remote;
    }
    
    @Override
    public IBinder asBinder() {
        return this.remote;
    }
    
    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.wifiprobe.OnSwitchListener";
    }
    
    @Override
    public void swich(final int status, final String info) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.device.wifiprobe.OnSwitchListener");
            data.writeInt(status);
            data.writeString(info);
            // If the remote side did not handle the code and a default listener is registered, the
            // call goes to that listener and the reply is not checked. Otherwise, any exception
            // the receiver reported is rethrown.
            if (!this.remote.transact(1, data, reply, 0) && OnSwitchListener$Stub.getDefaultImpl() != null) {
                OnSwitchListener$Stub.getDefaultImpl().swich(status, info);
            }
            else {
                reply.readException();
            }
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
}
