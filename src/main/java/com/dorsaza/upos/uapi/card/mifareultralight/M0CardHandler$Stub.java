/*
 * Service side of the M0CardHandler binder interface. onTransact reads the arguments for codes 1
 * to 3 in the order the proxy writes them, calls the subclass's readBlock, writeBlock or
 * operateBlock, and replies with a no-exception marker and the int result. asInterface hands back
 * the local object for same-process callers and wraps any other binder in an
 * M0CardHandler$Stub$Proxy. The default-implementation slot used by the proxy's fallback is set
 * and read through the static methods here.
 */
package com.dorsaza.upos.uapi.card.mifareultralight;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class M0CardHandler$Stub extends Binder implements M0CardHandler
{
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler";
    static final int TRANSACTION_readBlock = 1;
    static final int TRANSACTION_writeBlock = 2;
    static final int TRANSACTION_operateBlock = 3;
    
    public M0CardHandler$Stub() {
        // Lets asInterface recognise this object through queryLocalInterface and skip parceling.
        this.attachInterface(this, "com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler");
    }
    
    public static M0CardHandler asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler");
        if (queryLocalInterface != null && queryLocalInterface instanceof M0CardHandler) {
            return (M0CardHandler)queryLocalInterface;
        }
        return new M0CardHandler$Stub$Proxy(binder);
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        final String descriptor = "com.dorsaza.upos.uapi.card.mifareultralight.M0CardHandler";
        switch (code) {
            case 3: {
                data.enforceInterface(descriptor);
                // The order is operation, block number, value bytes, target block number, matching
                // the proxy's writes.
                final int operateBlock = this.operateBlock(data.readInt(), data.readInt(), data.createByteArray(), data.readInt());
                reply.writeNoException();
                reply.writeInt(operateBlock);
                return true;
            }
            case 2: {
                data.enforceInterface(descriptor);
                final int writeBlock = this.writeBlock(data.readInt(), data.createByteArray());
                reply.writeNoException();
                reply.writeInt(writeBlock);
                return true;
            }
            case 1: {
                data.enforceInterface(descriptor);
                final int blockNo = data.readInt();
                final int length = data.readInt();
                byte[] buffer;
                // A negative length from the proxy means the caller passed null; otherwise a
                // zeroed buffer of that length is filled by readBlock and written back after the
                // result.
                if (length < 0) {
                    buffer = null;
                }
                else {
                    buffer = new byte[length];
                }
                final int result = this.readBlock(blockNo, buffer);
                reply.writeNoException();
                reply.writeInt(result);
                reply.writeByteArray(buffer);
                return true;
            }
            // Replies with the descriptor so the framework can identify the interface without a
            // token check.
            case INTERFACE_TRANSACTION: {
                reply.writeString(descriptor);
                return true;
            }
            default: {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
    
    /**
     * Only the first non-null implementation is kept; any later call, or a null argument, returns
     * false.
     */
    public static boolean setDefaultImpl(final M0CardHandler impl) {
        if (M0CardHandler$Stub$Proxy.sDefaultImpl == null && impl != null) {
            M0CardHandler$Stub$Proxy.sDefaultImpl = impl;
            return true;
        }
        return false;
    }
    
    public static M0CardHandler getDefaultImpl() {
        return M0CardHandler$Stub$Proxy.sDefaultImpl;
    }
}
