/*
 * Receives status calls on the listener's side. A concrete subclass provides status, and
 * onTransact decodes each incoming parcel into that call. asInterface returns the local listener
 * for a binder created in this process, and otherwise wraps the binder in the proxy. The fallback
 * listener that the proxy uses is kept in the proxy's static field, and this class reads and sets
 * it through getDefaultImpl and setDefaultImpl.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnCashRecoverListener$Stub extends Binder implements OnCashRecoverListener
{
    private static final String DESCRIPTOR = "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashRecoverListener";
    static final int TRANSACTION_status = 1;
    
    public OnCashRecoverListener$Stub() {
        // Attaching the descriptor lets asInterface find this object with queryLocalInterface and
        // skip the proxy for same-process callers.
        this.attachInterface(this, "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashRecoverListener");
    }
    
    public static OnCashRecoverListener asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashRecoverListener");
        if (queryLocalInterface != null && queryLocalInterface instanceof OnCashRecoverListener) {
            return (OnCashRecoverListener)queryLocalInterface;
        }
        return new OnCashRecoverListener$Stub$Proxy(binder);
    }
    
    public static OnCashRecoverListener getDefaultImpl() {
        return OnCashRecoverListener$Stub$Proxy.sDefaultImpl;
    }
    
    public static boolean setDefaultImpl(final OnCashRecoverListener sDefaultImpl) {
        // Only the first non-null listener is kept. Any later call, or a null argument, returns
        // false with no change.
        if (OnCashRecoverListener$Stub$Proxy.sDefaultImpl == null && sDefaultImpl != null) {
            OnCashRecoverListener$Stub$Proxy.sDefaultImpl = sDefaultImpl;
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
        final String descriptor = "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashRecoverListener";
        if (n != 1) {
            if (n == INTERFACE_TRANSACTION) {
                parcel2.writeString(descriptor);
                return true;
            }
            return super.onTransact(n, parcel, parcel2, n2);
        }
        else {
            // An interface token that does not match the descriptor rejects the parcel before
            // status is called. On success, an empty exception header is written to the reply.
            parcel.enforceInterface(descriptor);
            this.status(parcel.readInt());
            parcel2.writeNoException();
            return true;
        }
    }
}
