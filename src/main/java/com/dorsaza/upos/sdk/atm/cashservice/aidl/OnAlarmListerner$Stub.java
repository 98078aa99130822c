/*
 * Receives status calls on the listener's side. A concrete subclass supplies status, and
 * onTransact decodes each incoming parcel into that call. asInterface gives back the local
 * listener for a binder created in this process, and otherwise wraps the binder in the proxy. The
 * fallback listener that the proxy consults lives in the proxy's static field, and this class
 * reads and sets it through getDefaultImpl and setDefaultImpl.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnAlarmListerner$Stub extends Binder implements OnAlarmListerner
{
    private static final String DESCRIPTOR = "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnAlarmListerner";
    static final int TRANSACTION_status = 1;
    
    public OnAlarmListerner$Stub() {
        // With the descriptor attached, asInterface finds this object through queryLocalInterface
        // and returns it without a proxy.
        this.attachInterface(this, "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnAlarmListerner");
    }
    
    public static OnAlarmListerner asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.dorsaza.upos.sdk.atm.cashservice.aidl.OnAlarmListerner");
        if (queryLocalInterface != null && queryLocalInterface instanceof OnAlarmListerner) {
            return (OnAlarmListerner)queryLocalInterface;
        }
        return new OnAlarmListerner$Stub$Proxy(binder);
    }
    
    public static OnAlarmListerner getDefaultImpl() {
        return OnAlarmListerner$Stub$Proxy.sDefaultImpl;
    }
    
    public static boolean setDefaultImpl(final OnAlarmListerner sDefaultImpl) {
        // Stores the first non-null listener only. Later calls, and a null argument, return false
        // and leave the field unchanged.
        if (OnAlarmListerner$Stub$Proxy.sDefaultImpl == null && sDefaultImpl != null) {
            OnAlarmListerner$Stub$Proxy.sDefaultImpl = sDefaultImpl;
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
        final String descriptor = "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnAlarmListerner";
        if (n != 1) {
            if (n == INTERFACE_TRANSACTION) {
                parcel2.writeString(descriptor);
                return true;
            }
            return super.onTransact(n, parcel, parcel2, n2);
        }
        else {
            parcel.enforceInterface(descriptor);
            // The two readInt calls run left to right, so the first int goes to the first
            // parameter, matching the order the proxy wrote them.
            this.status(parcel.readInt(), parcel.readInt());
            parcel2.writeNoException();
            return true;
        }
    }
}
