/*
 * Receiving end of the scan callback. An implementer extends this class, and a caller in another
 * process reaches onScanResult through the binder that asBinder returns. onTransact checks the
 * token, reads a result code and then a byte array, and passes both on.
 */
package com.dorsaza.upos.uapi.device.scanner;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnScannedListener$Stub extends Binder implements OnScannedListener {
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.scanner.OnScannedListener";
    /**
     * The only call code is 1; any other code goes to Binder's default handling.
     */
    static final int TRANSACTION_onScanResult = IBinder.FIRST_CALL_TRANSACTION;

    public OnScannedListener$Stub() {
        attachInterface(this, "com.dorsaza.upos.uapi.device.scanner.OnScannedListener");
    }

    public static OnScannedListener asInterface(IBinder obj) {
        if (obj == null)
            return null;
        IInterface iin = obj.queryLocalInterface("com.dorsaza.upos.uapi.device.scanner.OnScannedListener");
        if ((iin != null) && (iin instanceof OnScannedListener))
            return (OnScannedListener) iin;
        return new OnScannedListener$Stub$Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            default:
                return super.onTransact(code, data, reply, flags);
            case TRANSACTION_onScanResult:
                data.enforceInterface("com.dorsaza.upos.uapi.device.scanner.OnScannedListener");
                int retCode = data.readInt();
                // createByteArray returns null when the sender wrote a null array, so onScanResult
                // may receive null data.
                byte[] scanData = data.createByteArray();
                onScanResult(retCode, scanData);
                reply.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString("com.dorsaza.upos.uapi.device.scanner.OnScannedListener");
                return true;
        }
    }
}
