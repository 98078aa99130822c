/*
 * Sends scan results to an OnScannedListener that lives in another process, through the binder
 * held in mRemote. asBinder hands that same binder back, so passing this proxy on again reaches
 * the same remote listener.
 */
package com.dorsaza.upos.uapi.device.scanner;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Wraps a listener binder from another process. Each onScanResult call becomes the stub's
 * onScanResult transaction, the code first and then the data.
 */
class OnScannedListener$Stub$Proxy implements OnScannedListener {
    private IBinder mRemote;

    OnScannedListener$Stub$Proxy(IBinder remote) {
        this.mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }

    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.scanner.OnScannedListener";
    }

    @Override
    public void onScanResult(int retCode, byte[] data) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            // The token leads the parcel; retCode and then data follow in the order the receiver
            // must read them.
            obtain.writeInterfaceToken("com.dorsaza.upos.uapi.device.scanner.OnScannedListener");
            obtain.writeInt(retCode);
            obtain.writeByteArray(data);
            // Flag 0 makes the transaction synchronous, so this call blocks until the remote side
            // replies.
            this.mRemote.transact(OnScannedListener$Stub.TRANSACTION_onScanResult, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
