/*
 * Receiving end of OnTaskStaListener: a subclass implements getWiFiProbeOfSta and is passed around
 * as a Binder. For code 1, onTransact checks the token, reads station, info and time, calls the
 * method and writes a no-exception reply. asInterface returns the local object when it lives in
 * this process, and otherwise wraps the IBinder in OnTaskStaListener$Stub$Proxy. setDefaultImpl
 * and getDefaultImpl hold the proxy's fallback listener.
 */
package com.dorsaza.upos.uapi.device.wifiprobe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnTaskStaListener$Stub extends Binder implements OnTaskStaListener
{
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.wifiprobe.OnTaskStaListener";
    /**
     * Must equal the code the proxy passes to transact.
     */
    static final int TRANSACTION_getWiFiProbeOfSta = 1;
    
    public OnTaskStaListener$Stub() {
        // Attaching under the descriptor lets asInterface find this object locally and skip the
        // proxy.
        this.attachInterface(this, "com.dorsaza.upos.uapi.device.wifiprobe.OnTaskStaListener");
    }
    
    public static OnTaskStaListener asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface iin = binder.queryLocalInterface("com.dorsaza.upos.uapi.device.wifiprobe.OnTaskStaListener");
        // Same process: the listener is called directly with no Parcel work.
        if (iin != null && iin instanceof OnTaskStaListener) {
            return (OnTaskStaListener)iin;
        }
        return new OnTaskStaListener$Stub$Proxy(binder);
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        final String descriptor = "com.dorsaza.upos.uapi.device.wifiprobe.OnTaskStaListener";
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(descriptor);
                return true;
            }
            case 1: {
                // Throws SecurityException if the token does not match the descriptor.
                data.enforceInterface(descriptor);
                // Reads follow the proxy's write order: string station, string info, then long
                // time.
                this.getWiFiProbeOfSta(data.readString(), data.readString(), data.readLong());
                reply.writeNoException();
                return true;
            }
            default: {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
    
    public static boolean setDefaultImpl(final OnTaskStaListener onTaskStaListener) {
        // Keeps only the first non-null listener; later calls return false.
        if (OnTaskStaListener$Stub$Proxy.sDefaultImpl == null && onTaskStaListener != null) {
            OnTaskStaListener$Stub$Proxy.sDefaultImpl = onTaskStaListener;
            return true;
        }
        return false;
    }
    
    public static OnTaskStaListener getDefaultImpl() {
        return OnTaskStaListener$Stub$Proxy.sDefaultImpl;
    }
}
