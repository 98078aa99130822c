/*
 * This is the receiving-side base for CashBoxDriver: onTransact unpacks code 1 and calls the
 * subclass's openCashBox. asInterface returns the local object for a binder in the same process
 * and a CashBoxDriver$Stub$Proxy otherwise. The fallback that proxies use lives in
 * CashBoxDriver$Stub$Proxy.sDefaultImpl, behind setDefaultImpl and getDefaultImpl.
 */
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CashBoxDriver$Stub extends Binder implements CashBoxDriver
{
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver";
    static final int TRANSACTION_openCashBox = 1;
    
    public CashBoxDriver$Stub() {
        this.attachInterface(this, "com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver");
    }
    
    public static CashBoxDriver asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        // This is non-null only when the binder is an object in this process that called
        // attachInterface with this descriptor, as the constructor does.
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver");
        if (queryLocalInterface != null && queryLocalInterface instanceof CashBoxDriver) {
            return (CashBoxDriver)queryLocalInterface;
        }
        return new CashBoxDriver$Stub$Proxy(binder);
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        final String descriptor = "com.dorsaza.upos.uapi.device.cashbox.CashBoxDriver";
        switch (n) {
            // IBinder.INTERFACE_TRANSACTION: reply with the interface descriptor
            case INTERFACE_TRANSACTION: {
                parcel2.writeString(descriptor);
                return true;
            }
            case 1: {
                parcel.enforceInterface(descriptor);
                // The listener binder is wrapped through CashBoxListener$Stub.asInterface. A null
                // binder stays null, a listener in the same process comes back as itself, and a
                // remote listener becomes a proxy.
                this.openCashBox(CashBoxListener$Stub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            }
            default: {
                return super.onTransact(n, parcel, parcel2, n2);
            }
        }
    }
    
    /**
     * Only the first non-null object is kept. Any later or null argument leaves the field
     * unchanged and returns false.
     */
    public static boolean setDefaultImpl(final CashBoxDriver sDefaultImpl) {
        if (CashBoxDriver$Stub$Proxy.sDefaultImpl == null && sDefaultImpl != null) {
            CashBoxDriver$Stub$Proxy.sDefaultImpl = sDefaultImpl;
            return true;
        }
        return false;
    }
    
    public static CashBoxDriver getDefaultImpl() {
        return CashBoxDriver$Stub$Proxy.sDefaultImpl;
    }
}
