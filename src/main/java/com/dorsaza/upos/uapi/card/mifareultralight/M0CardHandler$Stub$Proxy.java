/*
 * Client side of the M0CardHandler binder interface. It marshals calls the same way as the M1
 * proxy but has no authority call, so readBlock, writeBlock and operateBlock use codes 1, 2 and 3.
 * Each method writes the token and its arguments, calls transact on the remote binder, rethrows a
 * remote exception and returns the int result. If transact returns false and a default
 * implementation is registered, that object serves the call instead. The codes and argument order
 * must match M0CardHandler$Stub.onTransact.
 */
package com.dorsaza.upos.uapi.card.mifareultralight;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class M0CardHandler$Stub$Proxy implements M0CardHandler
{
    private IBinder remote;
    /**
     * Shared fallback for every proxy of this interface, written only through
     * M0CardHandler$Stub.setDefaultImpl.
     */
    public static M0CardHandler sDefaultImpl;
    
    M0CardHandler$Stub$Proxy(final IBinder remote) {
        this.remote = remote;
    }
    
    @Override
    public IBinder asBinder() {
        return this.remote;
    }
    
    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler";
    }
    
    @Override
    public int readBlock(final int blockNo, final byte[] data) throws RemoteException {
        final Parcel request = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken("com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler");
            request.writeInt(blockNo);
            // Sends just the buffer size, or -1 for null. An 8-byte array sends 8, and the stub
            // allocates byte[8] for the implementation to fill.
            if (data == null) {
                request.writeInt(-1);
            }
            else {
                request.writeInt(data.length);
            }
            if (!this.remote.transact(1, request, reply, 0) && M0CardHandler$Stub.getDefaultImpl() != null) {
                return M0CardHandler$Stub.getDefaultImpl().readBlock(blockNo, data);
            }
            reply.readException();
            final int result = reply.readInt();
            // Reads the filled buffer after the result, in the order the stub wrote them, and
            // copies it into the caller's array.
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
            request.writeInterfaceToken("com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler");
            request.writeInt(blockNo);
            request.writeByteArray(data);
            if (!this.remote.transact(2, request, reply, 0) && M0CardHandler$Stub.getDefaultImpl() != null) {
                return M0CardHandler$Stub.getDefaultImpl().writeBlock(blockNo, data);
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
            request.writeInterfaceToken("com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler");
            request.writeInt(operation);
            request.writeInt(blockNo);
            request.writeByteArray(value);
            request.writeInt(targetBlockNo);
            // Code 3 here is operateBlock, unlike the M1 interface, where 3 is writeBlock.
            if (!this.remote.transact(3, request, reply, 0) && M0CardHandler$Stub.getDefaultImpl() != null) {
                return M0CardHandler$Stub.getDefaultImpl().operateBlock(operation, blockNo, value, targetBlockNo);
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
