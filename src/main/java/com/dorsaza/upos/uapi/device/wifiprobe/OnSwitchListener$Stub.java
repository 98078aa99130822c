/*
 * Receiving end of OnSwitchListener: a subclass implements swich and is passed around as a Binder.
 * For code 1, onTransact checks the token, reads status then info, calls swich and writes a
 * no-exception reply. asInterface returns the local object when it lives in this process, and
 * otherwise wraps the IBinder in OnSwitchListener$Stub$Proxy. setDefaultImpl and getDefaultImpl
 * hold the proxy's fallback listener.
 */
package com.dorsaza.upos.uapi.device.wifiprobe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnSwitchListener$Stub extends Binder implements OnSwitchListener
{
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.wifiprobe.OnSwitchListener";
    /**
     * Must equal the code the proxy passes to transact.
     */
    static final int TRANSACTION_swich = 1;
    
    public OnSwitchListener$Stub() {
        // Attaching under the descriptor lets asInterface find this object locally and skip the
        // proxy.
        this.attachInterface(this, "com.dorsaza.upos.uapi.device.wifiprobe.OnSwitchListener");
    }
    
    public static OnSwitchListener asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface iin = binder.queryLocalInterface("com.dorsaza.upos.uapi.device.wifiprobe.OnSwitchListener");
        // Same process: the listener is called directly with no Parcel work.
        if (iin != null && iin instanceof OnSwitchListener) {
            return (OnSwitchListener)iin;
        }
        return new OnSwitchListener$Stub$Proxy(binder);
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        final String descriptor = "com.dorsaza.upos.uapi.device.wifiprobe.OnSwitchListener";
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(descriptor);
                return true;
            }
            case 1: {
                // Throws SecurityException if the token does not match the descriptor.
                data.enforceInterface(descriptor);
                // Reads follow the proxy's write order: int status, then string info.
                this.swich(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            }
            default: {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
    
    public static boolean setDefaultImpl(final OnSwitchListener onSwitchListener) {
        // Keeps only the first non-null listener; later calls return false.
        if (OnSwitchListener$Stub$Proxy.sDefaultImpl == null && onSwitchListener != null) {
            OnSwitchListener$Stub$Proxy.sDefaultImpl = onSwitchListener;
            return true;
        }
        return false;
    }
    
    public static OnSwitchListener getDefaultImpl() {
        return OnSwitchListener$Stub$Proxy.sDefaultImpl;
    }
}
