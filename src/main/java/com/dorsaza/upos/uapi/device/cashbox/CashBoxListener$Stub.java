/*
 * This is the receiving-side base for CashBoxListener: onTransact reads the int from a code-1
 * transaction and passes it to the subclass's onOpenResult. asInterface returns the local object
 * for a binder in the same process and a CashBoxListener$Stub$Proxy otherwise. The proxies' shared
 * fallback lives in CashBoxListener$Stub$Proxy.sDefaultImpl, behind setDefaultImpl and
 * getDefaultImpl.
 */
package com.dorsaza.upos.uapi.device.cashbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CashBoxListener$Stub extends Binder implements CashBoxListener
{
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.cashbox.CashBoxListener";
    static final int TRANSACTION_onOpenResult = 1;
    
    public CashBoxListener$Stub() {
        this.attachInterface(this, "com.dorsaza.upos.uapi.device.cashbox.CashBoxListener");
    }
    
    /**
     * A null binder gives null, so a null listener sent by CashBoxDriver$Stub$Proxy arrives at
     * openCashBox as null.
     */
    public static CashBoxListener asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.dorsaza.upos.uapi.device.cashbox.CashBoxListener");
        if (queryLocalInterface != null && queryLocalInterface instanceof CashBoxListener) {
            return (CashBoxListener)queryLocalInterface;
        }
        return new CashBoxListener$Stub$Proxy(binder);
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        final String descriptor = "com.dorsaza.upos.uapi.device.cashbox.CashBoxListener";
        switch (n) {
            // IBinder.INTERFACE_TRANSACTION: reply with the interface descriptor
            case INTERFACE_TRANSACTION: {
                parcel2.writeString(descriptor);
                return true;
            }
            case 1: {
                // The token check comes before readInt, so the int is read from just past the
                // token.
                parcel.enforceInterface(descriptor);
                this.onOpenResult(parcel.readInt());
                parcel2.writeNoException();
                return true;
            }
            default: {
                return super.onTransact(n, parcel, parcel2, n2);
            }
        }
    }
    
    /**
     * Only the first non-null object is kept. Once set, the field cannot be replaced or cleared
     * here, and later calls return false.
     */
    public static boolean setDefaultImpl(final CashBoxListener sDefaultImpl) {
        if (CashBoxListener$Stub$Proxy.sDefaultImpl == null && sDefaultImpl != null) {
            CashBoxListener$Stub$Proxy.sDefaultImpl = sDefaultImpl;
            return true;
        }
        return false;
    }
    
    public static CashBoxListener getDefaultImpl() {
        return CashBoxListener$Stub$Proxy.sDefaultImpl;
    }
}
