/*
 * Receiving end of the card search callback. A listener extends this class, its binder is passed
 * to searchCard, and the reader service calls onSearchResult across Binder. onTransact reads a
 * result code and then a presence marker. When the marker is non-zero, it rebuilds a
 * MagCardInfoEntity through its CREATOR and hands both values to onSearchResult.
 */
package com.dorsaza.upos.uapi.device.reader.mag;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnSearchMagCardListener$Stub extends Binder implements OnSearchMagCardListener {
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener";
    /**
     * The only call code is 1; any other code goes to Binder's default handling.
     */
    static final int TRANSACTION_onSearchResult = IBinder.FIRST_CALL_TRANSACTION;

    public OnSearchMagCardListener$Stub() {
        attachInterface(this, "com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener");
    }

    public static OnSearchMagCardListener asInterface( IBinder obj) {
        if (obj == null)
            return null;
        IInterface iin = obj.queryLocalInterface("com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener");
        if ((iin != null) && (iin instanceof OnSearchMagCardListener))
            return (OnSearchMagCardListener) iin;
        return new OnSearchMagCardListener$Stub$Proxy(obj);
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            default:
                return super.onTransact(code, data, reply, flags);
            case TRANSACTION_onSearchResult:
                data.enforceInterface("com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener");
                int retCode = data.readInt();
                MagCardInfoEntity magCardInfoEntity = null;
                // A zero marker means no card data was sent, so onSearchResult gets null and must
                // cope with it.
                if (data.readInt() != 0)
                    magCardInfoEntity = (MagCardInfoEntity) MagCardInfoEntity.CREATOR.createFromParcel(data);
                onSearchResult(retCode, magCardInfoEntity);
                // Writing the no-exception header lets the caller's readException return normally.
                reply.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString("com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener");
                return true;
        }
    }
}
