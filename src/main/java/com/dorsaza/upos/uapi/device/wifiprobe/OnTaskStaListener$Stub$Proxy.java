/*
 * Client-side OnTaskStaListener that sends each getWiFiProbeOfSta call as Binder transaction 1 on
 * the wrapped IBinder. It writes the descriptor token, station, info and time in the order
 * OnTaskStaListener$Stub reads them. Both Parcels are recycled in finally, including when transact
 * throws.
 */
package com.dorsaza.upos.uapi.device.wifiprobe;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OnTaskStaListener$Stub$Proxy implements OnTaskStaListener
{
    private IBinder remote;
    public static OnTaskStaListener sDefaultImpl;
    
    OnTaskStaListener$Stub$Proxy(final IBinder remote) {
        this.remote = remote;
    }
    
    @Override
    public IBinder asBinder() {
        return this.remote;
    }
    
    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.wifiprobe.OnTaskStaListener";
    }
    
    @Override
    public void getWiFiProbeOfSta(final String station, final String info, final long time) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.device.wifiprobe.OnTaskStaListener");
            data.writeString(station);
            data.writeString(info);
            data.writeLong(time);
            // A false result means the code was not handled. With a default listener registered,
            // the call is replayed on it and the reply is skipped; otherwise a reported exception
            // is rethrown.
            if (!this.remote.transact(1, data, reply, 0) && OnTaskStaListener$Stub.getDefaultImpl() != null) {
                OnTaskStaListener$Stub.getDefaultImpl().getWiFiProbeOfSta(station, info, time);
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
