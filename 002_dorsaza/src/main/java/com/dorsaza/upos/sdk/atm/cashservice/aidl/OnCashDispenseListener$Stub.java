/*
 * Receives showResult calls on the listener's side. A concrete subclass implements showResult, and
 * onTransact decodes each incoming parcel into that call. asInterface returns the local listener
 * when the binder belongs to this process, and otherwise wraps the binder in the proxy. The
 * proxy's fallback listener sits in a static field on the proxy class, and this class reads and
 * sets it through getDefaultImpl and setDefaultImpl.
 */
package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEINFO;

public abstract class OnCashDispenseListener$Stub extends Binder implements OnCashDispenseListener
{
    private static final String DESCRIPTOR = "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashDispenseListener";
    static final int TRANSACTION_showResult = 1;
    
    public OnCashDispenseListener$Stub() {
        // Attaching the descriptor is what makes queryLocalInterface in asInterface return this
        // object for same-process callers.
        this.attachInterface(this, "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashDispenseListener");
    }
    
    public static OnCashDispenseListener asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashDispenseListener");
        if (queryLocalInterface != null && queryLocalInterface instanceof OnCashDispenseListener) {
            return (OnCashDispenseListener)queryLocalInterface;
        }
        return new OnCashDispenseListener$Stub$Proxy(binder);
    }
    
    public static OnCashDispenseListener getDefaultImpl() {
        return OnCashDispenseListener$Stub$Proxy.sDefaultImpl;
    }
    
    public static boolean setDefaultImpl(final OnCashDispenseListener sDefaultImpl) {
        // Sets the fallback at most once. The call returns false, and changes nothing, when the
        // argument is null or a fallback already exists.
        if (OnCashDispenseListener$Stub$Proxy.sDefaultImpl == null && sDefaultImpl != null) {
            OnCashDispenseListener$Stub$Proxy.sDefaultImpl = sDefaultImpl;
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
        final String descriptor = "com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashDispenseListener";
        if (n != 1) {
            if (n == INTERFACE_TRANSACTION) {
                parcel2.writeString(descriptor);
                return true;
            }
            return super.onTransact(n, parcel, parcel2, n2);
        }
        else {
            parcel.enforceInterface(descriptor);
            // The arguments are read in the order the proxy wrote them: int, then string, then the
            // array rebuilt through CASSETTEINFO.CREATOR. A null array sent by the proxy arrives
            // here as null.
            this.showResult(parcel.readInt(), parcel.readString(), (CASSETTEINFO[])parcel.createTypedArray(CASSETTEINFO.CREATOR));
            parcel2.writeNoException();
            return true;
        }
    }
}
