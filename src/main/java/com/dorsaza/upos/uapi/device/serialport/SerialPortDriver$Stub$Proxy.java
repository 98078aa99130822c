/*
 * Client-side SerialPortDriver that turns each call into a Binder transaction on the wrapped
 * remote IBinder. Each method obtains a request Parcel and a reply Parcel, then writes the
 * interface descriptor token and the arguments in a fixed order. It transacts with the numeric
 * code that SerialPortDriver$Stub.onTransact switches on, rethrows any exception the service
 * reported, and reads the result. If transact returns false and a default implementation was
 * registered through the Stub, the call is handed to that object instead. Both Parcels are
 * recycled in finally.
 */
package com.dorsaza.upos.uapi.device.serialport;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class SerialPortDriver$Stub$Proxy implements SerialPortDriver
{
    private IBinder remote;
    /**
     * Shared by every proxy of this interface. It is written only through
     * SerialPortDriver$Stub.setDefaultImpl, which keeps the first non-null value.
     */
    public static SerialPortDriver sDefaultImpl;
    
    SerialPortDriver$Stub$Proxy(final IBinder remote) {
        this.remote = remote;
    }
    
    @Override
    public IBinder asBinder() {
        return this.remote;
    }
    
    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.serialport.SerialPortDriver";
    }
    
    @Override
    public int connect(final String port) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
            data.writeString(port);
            // transact returns false when the remote side did not handle the code. The call then
            // goes to the registered default implementation, whose result is returned instead.
            // With no default registered, the reply is read as usual.
            if (!this.remote.transact(1, data, reply, 0) && SerialPortDriver$Stub.getDefaultImpl() != null) {
                return SerialPortDriver$Stub.getDefaultImpl().connect(port);
            }
            // The service writes its exception header before the result, so readException must
            // come before readInt. If an exception was reported, it is rethrown here.
            reply.readException();
            return reply.readInt();
        }
        finally {
            // The Parcels come from a pool via obtain, so they are handed back here even when
            // transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
    
    @Override
    public int send(final byte[] buffer, final int length) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
            // The array first, then the length; this order must match the reads in Stub.onTransact
            // case 2.
            data.writeByteArray(buffer);
            data.writeInt(length);
            if (!this.remote.transact(2, data, reply, 0) && SerialPortDriver$Stub.getDefaultImpl() != null) {
                return SerialPortDriver$Stub.getDefaultImpl().send(buffer, length);
            }
            reply.readException();
            return reply.readInt();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    @Override
    public int recv(final byte[] buffer, final int length, final long timeout) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
            // Only the buffer size is sent, not its contents; the service allocates an array of
            // that size for recv to fill. -1 stands for a null buffer, and the Stub turns it back
            // into null.
            if (buffer == null) {
                data.writeInt(-1);
            }
            else {
                data.writeInt(buffer.length);
            }
            data.writeInt(length);
            data.writeLong(timeout);
            if (!this.remote.transact(3, data, reply, 0) && SerialPortDriver$Stub.getDefaultImpl() != null) {
                return SerialPortDriver$Stub.getDefaultImpl().recv(buffer, length, timeout);
            }
            reply.readException();
            final int result = reply.readInt();
            // The reply carries the result int, then the array the service filled, which has the
            // size sent above. For example, an 8-byte buffer sends 8 and gets 8 bytes copied back
            // into the caller's array.
            reply.readByteArray(buffer);
            return result;
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    @Override
    public int disconnect() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
            if (!this.remote.transact(4, data, reply, 0) && SerialPortDriver$Stub.getDefaultImpl() != null) {
                return SerialPortDriver$Stub.getDefaultImpl().disconnect();
            }
            reply.readException();
            return reply.readInt();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    @Override
    public void clrBuffer() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.device.serialport.SerialPortDriver");
            // clrBuffer has no result, so the reply is only checked for an exception. The
            // default-implementation branch skips that check.
            if (!this.remote.transact(5, data, reply, 0) && SerialPortDriver$Stub.getDefaultImpl() != null) {
                SerialPortDriver$Stub.getDefaultImpl().clrBuffer();
            }
            else {
                reply.readException();
            }
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
}
