/*
 * Client side of ModemDriver: each method writes its arguments into a pooled Parcel after the
 * interface token, sends its transaction code (1 to 7, matching ModemDriver$Stub.onTransact)
 * through the wrapped IBinder and decodes the reply. Objects that may be null travel behind an int
 * presence flag, and the dial listener travels as a binder so the service can call back into this
 * process. recv sends a buffer length and then copies the returned bytes into the caller's array.
 * If transact returns false and a default implementation is registered, each method delegates to
 * that default.
 */
package com.dorsaza.upos.uapi.device.modem;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ModemDriver$Stub$Proxy implements ModemDriver {
    private IBinder remote;
    /**
     * Static and shared by every ModemDriver proxy; it is assigned only through
     * ModemDriver$Stub.setDefaultImpl.
     */
    public static ModemDriver sDefaultImpl;

    ModemDriver$Stub$Proxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.modem.ModemDriver";
    }

    @Override
    public void initModem(Bundle data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.modem.ModemDriver");
            // Writes 1 and then the Bundle, or just 0 for null, so the stub knows whether a Bundle
            // follows.
            if (data != null) {
                _data.writeInt(1);
                data.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // When transact returns false and a default is registered, the same Bundle goes to
            // that default instead of the reply being read.
            if (this.remote.transact(1, _data, _reply, 0) || ModemDriver$Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                ModemDriver$Stub.getDefaultImpl().initModem(data);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public int connect(DialParam dial_param, OnDialListener listener) throws RemoteException {
        // Stays null when no listener is given, so a null binder is written and
        // OnDialListener$Stub.asInterface on the stub side turns it back into a null listener.
        IBinder iBinder = null;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.modem.ModemDriver");
            if (dial_param != null) {
                _data.writeInt(1);
                dial_param.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            if (listener != null) {
                iBinder = listener.asBinder();
            }
            // Sending the listener's binder lets the service call onConnectResult on it across
            // processes.
            _data.writeStrongBinder(iBinder);
            if (this.remote.transact(2, _data, _reply, 0) || ModemDriver$Stub.getDefaultImpl() == null) {
                _reply.readException();
                int _result = _reply.readInt();
                return _result;
            }
            int i = ModemDriver$Stub.getDefaultImpl().connect(dial_param, listener);
            return i;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean isConnected() throws RemoteException {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.modem.ModemDriver");
            if (this.remote.transact(3, _data, _reply, 0) || ModemDriver$Stub.getDefaultImpl() == null) {
                _reply.readException();
                // The stub writes 1 for true and 0 for false, and any nonzero int is read as
                // connected.
                if (_reply.readInt() != 0) {
                    _result = true;
                }
            } else {
                _result = ModemDriver$Stub.getDefaultImpl().isConnected();
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void disconnect() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.modem.ModemDriver");
            if (this.remote.transact(4, _data, _reply, 0) || ModemDriver$Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                ModemDriver$Stub.getDefaultImpl().disconnect();
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public int send(byte[] send_data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.modem.ModemDriver");
            // The whole array is copied into the Parcel along with its length, and the stub
            // rebuilds it with createByteArray.
            _data.writeByteArray(send_data);
            if (this.remote.transact(5, _data, _reply, 0) || ModemDriver$Stub.getDefaultImpl() == null) {
                _reply.readException();
                int _result = _reply.readInt();
                return _result;
            }
            int i = ModemDriver$Stub.getDefaultImpl().send(send_data);
            return i;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public int recv(byte[] recv_data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.modem.ModemDriver");
            // Only the buffer's length crosses to the service, not its contents. For a 16-byte
            // array, 16 is written and the stub allocates a fresh 16-byte array; -1 stands for
            // null.
            if (recv_data == null) {
                _data.writeInt(-1);
            } else {
                _data.writeInt(recv_data.length);
            }
            if (this.remote.transact(6, _data, _reply, 0) || ModemDriver$Stub.getDefaultImpl() == null) {
                _reply.readException();
                // The reply holds the int result first and then the filled array, so the reads
                // must come in this order.
                int _result = _reply.readInt();
                // Copies the returned bytes into the caller's own array, which is how recv hands
                // data back.
                _reply.readByteArray(recv_data);
                return _result;
            }
            int i = ModemDriver$Stub.getDefaultImpl().recv(recv_data);
            return i;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void clrBuffer() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.modem.ModemDriver");
            if (this.remote.transact(7, _data, _reply, 0) || ModemDriver$Stub.getDefaultImpl() == null) {
                _reply.readException();
            } else {
                ModemDriver$Stub.getDefaultImpl().clrBuffer();
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
