package com.dorsaza.upos.uapi.device.scanner;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives scan results across processes. It reads an int code and then a byte array, in the same
 * order the sender wrote them.
 */
public abstract class OnScannedListener$Stub extends Binder implements OnScannedListener {
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.scanner.OnScannedListener";
    static final int TRANSACTION_onScanResult = IBinder.FIRST_CALL_TRANSACTION;

    public OnScannedListener$Stub() {
        attachInterface(this, "com.dorsaza.upos.uapi.device.scanner.OnScannedListener");
    }

    public static OnScannedListener asInterface(IBinder paramIBinder) {
        if (paramIBinder == null)
            return null;
        // A listener in the same process is returned as itself. A remote binder gets a proxy.
        IInterface localIInterface = paramIBinder.queryLocalInterface("com.dorsaza.upos.uapi.device.scanner.OnScannedListener");
        if ((localIInterface != null) && (localIInterface instanceof OnScannedListener))
            return (OnScannedListener) localIInterface;
        return new OnScannedListener$Stub$Proxy(paramIBinder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
            throws RemoteException {
        switch (paramInt1) {
            default:
                return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
            case TRANSACTION_onScanResult:
                paramParcel1.enforceInterface("com.dorsaza.upos.uapi.device.scanner.OnScannedListener");
                int i = paramParcel1.readInt();
                // createByteArray gives null when the sender wrote a null array, so onScanResult
                // may receive null data.
                byte[] arrayOfByte = paramParcel1.createByteArray();
                onScanResult(i, arrayOfByte);
                paramParcel2.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                paramParcel2.writeString("com.dorsaza.upos.uapi.device.scanner.OnScannedListener");
                return true;
        }
    }
}
