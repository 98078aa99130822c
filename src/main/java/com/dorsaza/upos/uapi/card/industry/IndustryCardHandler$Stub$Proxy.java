/*
 * Client-side IndustryCardHandler that sends each call over Binder to a remote IBinder. Every
 * method writes the interface token and its arguments into a pooled Parcel and calls transact with
 * a code matching IndustryCardHandler$Stub.onTransact. It then reads the exception marker and the
 * results in the stub's write order. When transact returns false and a default was registered
 * through IndustryCardHandler$Stub.setDefaultImpl, that object handles the call.
 */
package com.dorsaza.upos.uapi.card.industry;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IndustryCardHandler$Stub$Proxy
        implements
        IndustryCardHandler
{
    /**
     * Binder handle to the remote object, set once in the constructor.
     */
    private IBinder mRemote;
    // Used when the remote side does not handle a transaction
    public static IndustryCardHandler sDefaultImpl;

    IndustryCardHandler$Stub$Proxy(IBinder remote)
    {
        this.mRemote = remote;
    }

    public IBinder asBinder()
    {
        return this.mRemote;
    }

    public String getInterfaceDescriptor()
    {
        return "com.dorsaza.upos.uapi.card.industry.IndustryCardHandler";
    }

    /**
     * Only the length is sent, with -1 for null. The stub allocates an array of that size, and
     * readByteArray copies the returned bytes into the caller's buffer, making it an output
     * parameter.
     */
    public boolean setPowerOn(byte[] buffer)
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.card.industry.IndustryCardHandler");
            if (buffer == null)
            {
                data.writeInt(-1);
            }
            else
            {
                data.writeInt(buffer.length);
            }
            boolean result;
            // Falls back only if transact reports the code unhandled and a default implementation
            // exists.
            if ((this.mRemote.transact(1, data, reply, 0)) || (IndustryCardHandler$Stub.getDefaultImpl() == null))
            {
                reply.readException();
                result = reply.readInt() != 0;
                reply.readByteArray(buffer);
            }
            else
            {
                return IndustryCardHandler$Stub.getDefaultImpl().setPowerOn(buffer);
            }
            return result;
        }
        finally
        {
            // Both parcels go back to the pool on every exit path, including fallback returns and
            // exceptions.
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Code 2 sends only the token; the reply holds just the exception marker.
     */
    public void setPowerOff()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.card.industry.IndustryCardHandler");
            if ((!this.mRemote.transact(2, data, reply, 0)) && (IndustryCardHandler$Stub.getDefaultImpl() != null))
            {
                IndustryCardHandler$Stub.getDefaultImpl().setPowerOff();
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
     * Writes a presence flag, then the command's fields. The reply holds the int result and
     * another flag; when that flag is nonzero, readFromParcel updates cmd in place with the
     * remote's copy.
     */
    public int exchangeIndustryCardCmd(IndustryCardCmd cmd)
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.card.industry.IndustryCardHandler");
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
            if ((this.mRemote.transact(3, data, reply, 0)) || (IndustryCardHandler$Stub.getDefaultImpl() == null))
            {
                reply.readException();
                result = reply.readInt();
                if (reply.readInt() != 0) {
                    cmd.readFromParcel(reply);
                }
            }
            else
            {
                return IndustryCardHandler$Stub.getDefaultImpl().exchangeIndustryCardCmd(cmd);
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
     * Code 4 takes no arguments and returns the string written by the stub, which may be null.
     */
    public String getCardType()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.dorsaza.upos.uapi.card.industry.IndustryCardHandler");
            if ((!this.mRemote.transact(4, data, reply, 0)) && (IndustryCardHandler$Stub.getDefaultImpl() != null))
            {
                return IndustryCardHandler$Stub.getDefaultImpl().getCardType();
            }
            reply.readException();
            return reply.readString();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }
}
