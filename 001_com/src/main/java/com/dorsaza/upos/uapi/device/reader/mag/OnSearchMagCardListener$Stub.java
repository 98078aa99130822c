package com.dorsaza.upos.uapi.device.reader.mag;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives card search results across processes. The int code is read first, then a presence
 * marker, then the entity, in the same order the sender wrote them.
 */
public abstract class OnSearchMagCardListener$Stub extends Binder implements OnSearchMagCardListener {
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener";
    /**
     * This is the only callback code, so any other value goes to Binder's default handling.
     */
    static final int TRANSACTION_onSearchResult = IBinder.FIRST_CALL_TRANSACTION;

    public OnSearchMagCardListener$Stub() {
        attachInterface(this, "com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener");
    }

    public static OnSearchMagCardListener asInterface( IBinder paramIBinder) {
        if (paramIBinder == null)
            return null;
        // A listener in the same process is returned as itself. A remote binder gets a proxy.
        IInterface localIInterface = paramIBinder.queryLocalInterface("com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener");
        if ((localIInterface != null) && (localIInterface instanceof OnSearchMagCardListener))
            return (OnSearchMagCardListener) localIInterface;
        return new OnSearchMagCardListener$Stub$Proxy(paramIBinder);
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
            throws RemoteException {
        switch (paramInt1) {
            default:
                return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
            case TRANSACTION_onSearchResult:
                paramParcel1.enforceInterface("com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener");
                int i = paramParcel1.readInt();
                MagCardInfoEntity localMagCardInfoEntity = null;
                // A zero marker means no card data was sent, so onSearchResult gets null and must
                // accept it.
                if (paramParcel1.readInt() != 0)
                    localMagCardInfoEntity = (MagCardInfoEntity) MagCardInfoEntity.CREATOR.createFromParcel(paramParcel1);
                onSearchResult(i, localMagCardInfoEntity);
                // Only the no-exception header is written back, because the callback returns
                // nothing.
                paramParcel2.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                paramParcel2.writeString("com.dorsaza.upos.uapi.device.reader.mag.OnSearchMagCardListener");
                return true;
        }
    }
}
