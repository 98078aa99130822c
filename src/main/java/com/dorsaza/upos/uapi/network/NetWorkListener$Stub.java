/*
 * Receives network result callbacks over Android Binder. onTransact matches each incoming
 * transaction code, checks the interface token, unpacks the int argument (plus an optional Bundle
 * for Wi-Fi scans) and calls the matching abstract callback, which a subclass implements.
 * asInterface returns the local object when it lives in the same process, and otherwise a proxy.
 */
package com.dorsaza.upos.uapi.network;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NetWorkListener$Stub extends Binder implements NetWorkListener {
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.network.NetWorkListener";
    /**
     * These codes must match the numbering the sending side writes: 1 open, 2 ping, 3 scan, 4
     * close.
     */
    static final int TRANSACTION_onCloseResult = 4;
    static final int TRANSACTION_onOpenResult = 1;
    static final int TRANSACTION_onPingResult = 2;
    static final int TRANSACTION_onScanWifiResult = 3;

    /**
     * Registering under DESCRIPTOR lets queryLocalInterface return this object directly
     * in-process.
     */
    public NetWorkListener$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static NetWorkListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
        // A local object of another type also falls back to wrapping the binder in the proxy.
        return (queryLocalInterface == null || !(queryLocalInterface instanceof NetWorkListener)) ? new NetWorkListener$Stub$Proxy(obj) : (NetWorkListener) queryLocalInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        Bundle bundle;
        switch (i) {
            case TRANSACTION_onOpenResult:
                parcel.enforceInterface(DESCRIPTOR);
                onOpenResult(parcel.readInt());
                parcel2.writeNoException();
                return true;
            case TRANSACTION_onPingResult:
                parcel.enforceInterface(DESCRIPTOR);
                onPingResult(parcel.readInt());
                parcel2.writeNoException();
                return true;
            case TRANSACTION_onScanWifiResult:
                parcel.enforceInterface(DESCRIPTOR);
                // The flags parameter i2 is reused to hold the result count read first.
                i2 = parcel.readInt();
                // A nonzero marker int means a Bundle follows; zero delivers null.
                if (parcel.readInt() != 0) {
                    bundle = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                } else {
                    bundle = null;
                }
                onScanWifiResult(i2, bundle);
                parcel2.writeNoException();
                return true;
            case TRANSACTION_onCloseResult:
                parcel.enforceInterface(DESCRIPTOR);
                onCloseResult(parcel.readInt());
                parcel2.writeNoException();
                return true;
            // Descriptor queries are answered without enforceInterface.
            case INTERFACE_TRANSACTION:
                parcel2.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}
