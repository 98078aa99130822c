/*
 * Receives getActiveLog calls on the listener's side. A concrete subclass supplies getActiveLog,
 * and onTransact unpacks each incoming parcel into that call. asInterface turns a binder into a
 * listener: it returns the local object when the binder was created in this process, and otherwise
 * wraps the binder in the proxy. The fallback listener that the proxy uses lives in the proxy's
 * static field, and this class reads and sets it through getDefaultImpl and setDefaultImpl.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.atm.cashservice.bean.LogObject;

public abstract class OnActiveLogListener$Stub extends Binder implements OnActiveLogListener
{
    private static final String DESCRIPTOR = "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnActiveLogListener";
    static final int TRANSACTION_getActiveLog = 1;
    
    public OnActiveLogListener$Stub() {
        // Registering the descriptor lets queryLocalInterface find this object, so asInterface
        // hands in-process callers the object itself instead of a proxy.
        this.attachInterface(this, "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnActiveLogListener");
    }
    
    public static OnActiveLogListener asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.dorsaza.upos.sdk.atm.cashservice.aidl.OnActiveLogListener");
        if (queryLocalInterface != null && queryLocalInterface instanceof OnActiveLogListener) {
            return (OnActiveLogListener)queryLocalInterface;
        }
        return new OnActiveLogListener$Stub$Proxy(binder);
    }
    
    public static OnActiveLogListener getDefaultImpl() {
        return OnActiveLogListener$Stub$Proxy.sDefaultImpl;
    }
    
    /**
     * Only the first non-null listener is stored. A null argument, or any call after a fallback is
     * already set, leaves the field unchanged and returns false.
     */
    public static boolean setDefaultImpl(final OnActiveLogListener sDefaultImpl) {
        if (OnActiveLogListener$Stub$Proxy.sDefaultImpl == null && sDefaultImpl != null) {
            OnActiveLogListener$Stub$Proxy.sDefaultImpl = sDefaultImpl;
            return true;
        }
        return false;
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        final String descriptor = "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnActiveLogListener";
        if (n != 1) {
            if (n == INTERFACE_TRANSACTION) {
                parcel2.writeString(descriptor);
                return true;
            }
            return super.onTransact(n, parcel, parcel2, n2);
        }
        else {
            // The int and the array are read in the order the proxy wrote them. A parcel whose
            // interface token differs from the descriptor is rejected before getActiveLog runs.
            parcel.enforceInterface(descriptor);
            this.getActiveLog(parcel.readInt(), (LogObject[])parcel.createTypedArray(LogObject.CREATOR));
            parcel2.writeNoException();
            return true;
        }
    }
}
