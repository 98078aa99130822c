/*
 * Client-side proxy that forwards PIN pad listener callbacks to a remote binder. Each call packs
 * the interface token and its arguments into a pooled Parcel and sends them under the transaction
 * code the Stub dispatches on. It then reads back any exception the other side reported. When
 * transact reports the call unhandled and a default implementation has been registered through the
 * Stub, the call goes to that object instead.
 */
package com.dorsaza.upos.uapi.device.pinpad;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OnPinPadInputListener$Stub$Proxy implements OnPinPadInputListener {
    private IBinder remote;
    /**
     * Shared fallback slot, filled once through OnPinPadInputListener$Stub.setDefaultImpl and read
     * back through getDefaultImpl.
     */
    public static OnPinPadInputListener sDefaultImpl;

    OnPinPadInputListener$Stub$Proxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.pinpad.OnPinPadInputListener";
    }

    public void onInputResult(int retval, byte[] pinBlock) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.pinpad.OnPinPadInputListener");
            _data.writeInt(retval);
            // The write order must match the reads in the Stub's onTransact, which takes the int
            // first and then the byte array.
            _data.writeByteArray(pinBlock);
            // Falls back to the default implementation when the remote side does not handle the call
            if (this.remote.transact(1, _data, _reply, 0) || OnPinPadInputListener$Stub.getDefaultImpl() == null) {
                // Rethrows an exception that the receiving side wrote into the reply; a clean
                // reply returns normally.
                _reply.readException();
                return;
            }
            OnPinPadInputListener$Stub.getDefaultImpl().onInputResult(retval, pinBlock);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public void onSendKey(byte key) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.pinpad.OnPinPadInputListener");
            _data.writeByte(key);
            if (this.remote.transact(2, _data, _reply, 0) || OnPinPadInputListener$Stub.getDefaultImpl() == null) {
                _reply.readException();
                return;
            }
            OnPinPadInputListener$Stub.getDefaultImpl().onSendKey(key);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
