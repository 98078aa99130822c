/*
 * Receives gettedStatus calls on the listener's side. A concrete subclass implements gettedStatus,
 * and onTransact unpacks each incoming parcel into that call. asInterface turns a binder into a
 * listener: it returns the local object when the binder lives in this process, and otherwise
 * builds a proxy around the binder. The proxy's fallback listener is a static field on the proxy
 * class, and this class reads and sets it through getDefaultImpl and setDefaultImpl.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnCashGettedLinstener$Stub extends Binder implements OnCashGettedLinstener
{
    private static final String DESCRIPTOR = "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashGettedLinstener";
    static final int TRANSACTION_gettedStatus = 1;
    
    public OnCashGettedLinstener$Stub() {
        // queryLocalInterface can return this object only after the descriptor is attached here,
        // which is how asInterface avoids a proxy for local callers.
        this.attachInterface(this, "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashGettedLinstener");
    }
    
    public static OnCashGettedLinstener asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashGettedLinstener");
        if (queryLocalInterface != null && queryLocalInterface instanceof OnCashGettedLinstener) {
            return (OnCashGettedLinstener)queryLocalInterface;
        }
        return new OnCashGettedLinstener$Stub$Proxy(binder);
    }
    
    public static OnCashGettedLinstener getDefaultImpl() {
        return OnCashGettedLinstener$Stub$Proxy.sDefaultImpl;
    }
    
    public static boolean setDefaultImpl(final OnCashGettedLinstener sDefaultImpl) {
        // The fallback can be set once. A null argument, or an already set fallback, gives false
        // and leaves the field unchanged.
        if (OnCashGettedLinstener$Stub$Proxy.sDefaultImpl == null && sDefaultImpl != null) {
            OnCashGettedLinstener$Stub$Proxy.sDefaultImpl = sDefaultImpl;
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
        final String descriptor = "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashGettedLinstener";
        if (n != 1) {
            // Answers the interface-name query with the descriptor. Codes other than 1 and this
            // one are passed to Binder's own handling.
            if (n == INTERFACE_TRANSACTION) {
                parcel2.writeString(descriptor);
                return true;
            }
            return super.onTransact(n, parcel, parcel2, n2);
        }
        else {
            parcel.enforceInterface(descriptor);
            this.gettedStatus(parcel.readInt());
            parcel2.writeNoException();
            return true;
        }
    }
}
