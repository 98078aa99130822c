/*
 * Base for a listener that lives in this process. The constructor attaches it under DESCRIPTOR, so
 * asInterface returns the object itself for a local binder and wraps any other binder in a proxy.
 * For transaction 1, onTransact checks the token, reads retCode and the optional bundle, calls the
 * subclass's onSearchResult and writes an empty exception header as the reply.
 */
package com.dorsaza.upos.uapi.device.reader.icc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Extend this to receive the result of IccCardReader.searchCard. Transaction 1 carries the code and
 * then the card's bundle (a presence flag first).
 */
public abstract class OnSearchIccCardListener$Stub extends Binder implements OnSearchIccCardListener
{
    /**
     * Must match the token string the proxy writes, or enforceInterface rejects the call with
     * SecurityException.
     */
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.reader.icc.OnSearchIccCardListener";
    static final int TRANSACTION_onSearchResult = 1;

    public OnSearchIccCardListener$Stub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    public static OnSearchIccCardListener asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
        if (queryLocalInterface != null && queryLocalInterface instanceof OnSearchIccCardListener) {
            return (OnSearchIccCardListener)queryLocalInterface;
        }
        return new OnSearchIccCardListener$Stub$Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        switch (n) {
            default: {
                return super.onTransact(n, parcel, parcel2, n2);
            }
            case INTERFACE_TRANSACTION: {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onSearchResult: {
                parcel.enforceInterface(DESCRIPTOR);
                final int retCode = parcel.readInt();
                Bundle bundle;
                // The flag tells whether a bundle follows. For example, a call with retCode 3 and
                // a null bundle arrives as the ints 3 and 0 with nothing after them.
                if (parcel.readInt() != 0) {
                    bundle = (Bundle)Bundle.CREATOR.createFromParcel(parcel);
                }
                else {
                    bundle = null;
                }
                this.onSearchResult(retCode, bundle);
                parcel2.writeNoException();
                return true;
            }
        }
    }
}
