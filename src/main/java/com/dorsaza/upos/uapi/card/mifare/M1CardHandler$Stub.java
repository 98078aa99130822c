/*
 * Service side of the M1CardHandler binder interface. A subclass implements the four card
 * operations, and onTransact unmarshals each incoming call by transaction code, invokes the
 * matching method and writes back a no-exception marker plus the int result. Clients call
 * asInterface to turn an IBinder into an M1CardHandler: it returns the object itself within the
 * same process and an M1CardHandler$Stub$Proxy otherwise. The static default-implementation slot
 * lives on the proxy class and is reached through the setter and getter here.
 */
package com.dorsaza.upos.uapi.card.mifare;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class M1CardHandler$Stub extends Binder implements M1CardHandler
{
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.card.mifare.M1CardHandler";
    static final int TRANSACTION_authority = 1;
    static final int TRANSACTION_readBlock = 2;
    static final int TRANSACTION_writeBlock = 3;
    static final int TRANSACTION_operateBlock = 4;
    
    public M1CardHandler$Stub() {
        // Registering under the descriptor lets queryLocalInterface in asInterface find this
        // object for same-process callers.
        this.attachInterface(this, "com.dorsaza.upos.uapi.card.mifare.M1CardHandler");
    }
    
    public static M1CardHandler asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A local match skips parceling entirely; the instanceof check rejects an object of
        // another type registered under the same descriptor.
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.dorsaza.upos.uapi.card.mifare.M1CardHandler");
        if (queryLocalInterface != null && queryLocalInterface instanceof M1CardHandler) {
            return (M1CardHandler)queryLocalInterface;
        }
        return new M1CardHandler$Stub$Proxy(binder);
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        final String descriptor = "com.dorsaza.upos.uapi.card.mifare.M1CardHandler";
        switch (code) {
            case 4: {
                data.enforceInterface(descriptor);
                // Arguments are read in the order the proxy wrote them: operation, block number,
                // value bytes, target block number.
                final int operateBlock = this.operateBlock(data.readInt(), data.readInt(), data.createByteArray(), data.readInt());
                reply.writeNoException();
                reply.writeInt(operateBlock);
                return true;
            }
            case 3: {
                data.enforceInterface(descriptor);
                final int writeBlock = this.writeBlock(data.readInt(), data.createByteArray());
                reply.writeNoException();
                reply.writeInt(writeBlock);
                return true;
            }
            case 2: {
                data.enforceInterface(descriptor);
                // This mirrors the proxy's length-only request. A negative length yields a null
                // buffer; otherwise a zeroed array of that size is filled by the implementation
                // and sent back after the result.
                final int blockNo = data.readInt();
                final int length = data.readInt();
                byte[] buffer;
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
            case 1: {
                data.enforceInterface(descriptor);
                final int authority = this.authority(data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray());
                reply.writeNoException();
                reply.writeInt(authority);
                return true;
            }
            // Answers the framework's descriptor query without enforcing the interface token.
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
     * Accepts only the first non-null implementation; later calls, or a null argument, return
     * false and leave the slot unchanged.
     */
    public static boolean setDefaultImpl(final M1CardHandler impl) {
        if (M1CardHandler$Stub$Proxy.sDefaultImpl == null && impl != null) {
            M1CardHandler$Stub$Proxy.sDefaultImpl = impl;
            return true;
        }
        return false;
    }
    
    public static M1CardHandler getDefaultImpl() {
        return M1CardHandler$Stub$Proxy.sDefaultImpl;
    }
}
