/*
 * Client-side CPUCardHandler that forwards each call over Binder to a remote IBinder. Every method
 * writes the interface token and its arguments into a pooled data Parcel and calls transact with a
 * fixed code, which must match the numbering in CPUCardHandler$Stub.onTransact. It then reads an
 * exception marker and the results from the reply Parcel in the order the stub wrote them. When
 * transact returns false and a default implementation was registered through
 * CPUCardHandler$Stub.setDefaultImpl, the call goes to that object instead.
 */
package com.dorsaza.upos.uapi.card.cpu;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class CPUCardHandler$Stub$Proxy
        implements
        CPUCardHandler
{
    /**
     * Binder handle to the remote object, fixed at construction and returned unchanged by
     * asBinder.
     */
    private IBinder mRemote;
    // Used when the remote side does not handle a transaction
    public static CPUCardHandler sDefaultImpl;

    CPUCardHandler$Stub$Proxy(IBinder remote)
    {
        this.mRemote = remote;
    }

    public IBinder asBinder()
    {
        return this.mRemote;
    }

    public String getInterfaceDescriptor()
    {
        return "com.dorsaza.upos.uapi.card.cpu.CPUCardHandler";
    }

    /**
     * Only the buffer's length is sent, with -1 standing for null, not its contents. The stub
     * allocates an array of that length for the implementation, and the returned bytes are copied
     * into the caller's buffer, so the buffer acts as an output parameter.
     */
    public boolean setPowerOn(byte[] buffer)
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.card.cpu.CPUCardHandler");
            if (buffer == null)
            {
                data.writeInt(-1);
            }
            else
            {
                data.writeInt(buffer.length);
            }
            boolean result;
            // The default implementation is used only when transact reports the code unhandled and
            // one is registered; otherwise the reply is read.
            if ((this.mRemote.transact(1, data, reply, 0)) || (CPUCardHandler$Stub.getDefaultImpl() == null))
            {
                // readException rethrows any exception the remote side recorded, before any result
                // is read.
                reply.readException();
                // The boolean travels as an int, and any nonzero value means true.
                result = reply.readInt() != 0;
                // readByteArray copies the array the stub wrote back into the caller's buffer in
                // place.
                reply.readByteArray(buffer);
            }
            else
            {
                return CPUCardHandler$Stub.getDefaultImpl().setPowerOn(buffer);
            }
            return result;
        }
        finally
        {
            // Recycling returns both parcels to the pool on every path, including the fallback
            // return and a thrown exception, which is why results are read before leaving the try.
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends only the interface token on code 2; the reply carries just the exception marker and no
     * value.
     */
    public void setPowerOff()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.card.cpu.CPUCardHandler");
            if ((!this.mRemote.transact(2, data, reply, 0)) && (CPUCardHandler$Stub.getDefaultImpl() != null))
            {
                CPUCardHandler$Stub.getDefaultImpl().setPowerOff();
                return;
            }
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * The command travels behind a presence flag: 1 followed by its fields, or 0 for null. The
     * reply holds the int result first, then a second flag. When that flag is nonzero,
     * readFromParcel overwrites cmd's fields with the stub's post-call copy, so the caller reads
     * the response from the same object it passed.
     */
    public int exchangeAPDUCmd(APDUCmd cmd)
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.card.cpu.CPUCardHandler");
            if (cmd != null)
            {
                data.writeInt(1);
                cmd.writeToParcel(data, 0);
            }
            else
            {
                data.writeInt(0);
            }
            int result;
            if ((this.mRemote.transact(3, data, reply, 0)) || (CPUCardHandler$Stub.getDefaultImpl() == null))
            {
                reply.readException();
                result = reply.readInt();
                if (reply.readInt() != 0) {
                    cmd.readFromParcel(reply);
                }
            }
            else
            {
                return CPUCardHandler$Stub.getDefaultImpl().exchangeAPDUCmd(cmd);
            }
            return result;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 4 takes no arguments; the reply int is turned into a boolean, with nonzero meaning
     * true.
     */
    public boolean halt()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.card.cpu.CPUCardHandler");
            if ((!this.mRemote.transact(4, data, reply, 0)) && (CPUCardHandler$Stub.getDefaultImpl() != null))
            {
                return CPUCardHandler$Stub.getDefaultImpl().halt();
            }
            reply.readException();
            return reply.readInt() != 0;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 5 follows the same no-argument, int-as-boolean scheme as halt.
     */
    public boolean active()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.card.cpu.CPUCardHandler");
            if ((!this.mRemote.transact(5, data, reply, 0)) && (CPUCardHandler$Stub.getDefaultImpl() != null))
            {
                return CPUCardHandler$Stub.getDefaultImpl().active();
            }
            reply.readException();
            return reply.readInt() != 0;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 6 uses the same length-only, copy-back buffer scheme as setPowerOn.
     */
    public boolean activeAtr(byte[] buffer)
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.card.cpu.CPUCardHandler");
            if (buffer == null)
            {
                data.writeInt(-1);
            }
            else
            {
                data.writeInt(buffer.length);
            }
            boolean result;
            if ((this.mRemote.transact(6, data, reply, 0)) || (CPUCardHandler$Stub.getDefaultImpl() == null))
            {
                reply.readException();
                result = reply.readInt() != 0;
                reply.readByteArray(buffer);
            }
            else
            {
                return CPUCardHandler$Stub.getDefaultImpl().activeAtr(buffer);
            }
            return result;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }
}
