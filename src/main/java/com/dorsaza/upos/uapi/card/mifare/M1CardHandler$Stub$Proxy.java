/*
 * Client side of the M1CardHandler binder interface. Each method writes the interface token and
 * its arguments into a pooled Parcel, sends it through the remote IBinder under a fixed
 * transaction code, then rethrows any remote exception and reads back an int result. The codes 1
 * to 4 and the argument order must match the reading order in M1CardHandler$Stub.onTransact. When
 * transact returns false and a default implementation has been registered through
 * M1CardHandler$Stub.setDefaultImpl, that local object serves the call instead.
 */
package com.dorsaza.upos.uapi.card.mifare;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class M1CardHandler$Stub$Proxy implements M1CardHandler
{
    private IBinder remote;
    /**
     * Process-wide fallback shared by all proxies of this interface; it is set once by
     * M1CardHandler$Stub.setDefaultImpl and read back through getDefaultImpl.
     */
    public static M1CardHandler sDefaultImpl;
    
    M1CardHandler$Stub$Proxy(final IBinder remote) {
        this.remote = remote;
    }
    
    @Override
    public IBinder asBinder() {
        return this.remote;
    }
    
    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.card.mifare.M1CardHandler";
    }
    
    @Override
    public int authority(final int keyType, final int blockNo, final byte[] key, final byte[] uid) throws RemoteException {
        final Parcel request = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken("com.dorsaza.upos.uapi.card.mifare.M1CardHandler");
            request.writeInt(keyType);
            request.writeInt(blockNo);
            request.writeByteArray(key);
            request.writeByteArray(uid);
            // A false result from transact means the remote did not handle the code; only then,
            // and only with a default registered, is the call served locally.
            if (!this.remote.transact(1, request, reply, 0) && M1CardHandler$Stub.getDefaultImpl() != null) {
                return M1CardHandler$Stub.getDefaultImpl().authority(keyType, blockNo, key, uid);
            }
            reply.readException();
            return reply.readInt();
        }
        finally {
            // Both parcels go back to the pool on every path, including the fallback return and
            // thrown exceptions.
            reply.recycle();
            request.recycle();
        }
    }
    
    @Override
    public int readBlock(final int blockNo, final byte[] data) throws RemoteException {
        final Parcel request = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken("com.dorsaza.upos.uapi.card.mifare.M1CardHandler");
            request.writeInt(blockNo);
            // Only the buffer length crosses to the service, not its contents, and -1 marks a null
            // buffer so the stub passes null on. For a 16-byte array the request carries 16, and
            // the stub allocates byte[16].
            if (data == null) {
                request.writeInt(-1);
            }
            else {
                request.writeInt(data.length);
            }
            if (!this.remote.transact(2, request, reply, 0) && M1CardHandler$Stub.getDefaultImpl() != null) {
                return M1CardHandler$Stub.getDefaultImpl().readBlock(blockNo, data);
            }
            reply.readException();
            final int result = reply.readInt();
            // The reply holds the result int first and the filled buffer second, so this read must
            // stay after readInt; the returned bytes are copied into the caller's array.
            reply.readByteArray(data);
            return result;
        }
        finally {
            reply.recycle();
            request.recycle();
        }
    }
    
    @Override
    public int writeBlock(final int blockNo, final byte[] data) throws RemoteException {
        final Parcel request = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken("com.dorsaza.upos.uapi.card.mifare.M1CardHandler");
            request.writeInt(blockNo);
            request.writeByteArray(data);
            if (!this.remote.transact(3, request, reply, 0) && M1CardHandler$Stub.getDefaultImpl() != null) {
                return M1CardHandler$Stub.getDefaultImpl().writeBlock(blockNo, data);
            }
            reply.readException();
            return reply.readInt();
        }
        finally {
            reply.recycle();
            request.recycle();
        }
    }
    
    @Override
    public int operateBlock(final int operation, final int blockNo, final byte[] value, final int targetBlockNo) throws RemoteException {
        final Parcel request = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken("com.dorsaza.upos.uapi.card.mifare.M1CardHandler");
            request.writeInt(operation);
            request.writeInt(blockNo);
            request.writeByteArray(value);
            request.writeInt(targetBlockNo);
            if (!this.remote.transact(4, request, reply, 0) && M1CardHandler$Stub.getDefaultImpl() != null) {
                return M1CardHandler$Stub.getDefaultImpl().operateBlock(operation, blockNo, value, targetBlockNo);
            }
            reply.readException();
            return reply.readInt();
        }
        finally {
            reply.recycle();
            request.recycle();
        }
    }
}
