/*
 * Forwards print-result callbacks over a remote binder. The result code is written after the
 * interface token and sent as transaction 1, and any exception in the reply is rethrown. If the
 * remote side reports the call unhandled, a registered default listener receives it instead.
 */
package com.dorsaza.upos.uapi.device.printer;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OnPrintListener$Stub$Proxy implements OnPrintListener {
    private IBinder remote;
    /**
     * Fallback slot filled once by OnPrintListener$Stub.setDefaultImpl and shared by all proxies.
     */
    public static OnPrintListener sDefaultImpl;

    OnPrintListener$Stub$Proxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.printer.OnPrintListener";
    }

    public void onPrintResult(int retval) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.printer.OnPrintListener");
            _data.writeInt(retval);
            // Falls back to the default implementation when the remote side does not handle the call
            if (this.remote.transact(1, _data, _reply, 0) || OnPrintListener$Stub.getDefaultImpl() == null) {
                _reply.readException();
                return;
            }
            OnPrintListener$Stub.getDefaultImpl().onPrintResult(retval);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
