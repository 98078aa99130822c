/*
 * Server-side base for IndustryCardHandler: a subclass implements the four operations, and
 * onTransact maps each transaction code to one of them. Each case checks the interface token,
 * reads arguments in the proxy's order and calls the method. It then writes a no-exception marker
 * and the results. asInterface returns a same-process object directly and wraps any other binder
 * in IndustryCardHandler$Stub$Proxy, whose static fallback is set through setDefaultImpl.
 */
package com.dorsaza.upos.uapi.card.industry;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IndustryCardHandler$Stub
        extends
        Binder
        implements
        IndustryCardHandler
{
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.card.industry.IndustryCardHandler";
    /**
     * Codes shared with the proxy, which uses the same numbers as literals; both sides must agree.
     */
    static final int TRANSACTION_setPowerOn = 1;
    static final int TRANSACTION_setPowerOff = 2;
    static final int TRANSACTION_exchangeIndustryCardCmd = 3;
    static final int TRANSACTION_getCardType = 4;

    public IndustryCardHandler$Stub()
    {
        // Registering under the descriptor lets queryLocalInterface return this object to
        // same-process callers.
        attachInterface(this, "com.dorsaza.upos.uapi.card.industry.IndustryCardHandler");
    }

    /**
     * Returns null for a null binder, this object when local, and otherwise a proxy.
     */
    public static IndustryCardHandler asInterface(IBinder binder)
    {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface("com.dorsaza.upos.uapi.card.industry.IndustryCardHandler");
        if ((iin != null) && ((iin instanceof IndustryCardHandler))) {
            return (IndustryCardHandler)iin;
        }
        return new IndustryCardHandler$Stub$Proxy(binder);
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        switch (code)
        {
            case 4:
                // enforceInterface throws SecurityException if the token the proxy wrote differs
                // from this descriptor.
                data.enforceInterface("com.dorsaza.upos.uapi.card.industry.IndustryCardHandler");
                String cardType = getCardType();
                reply.writeNoException();
                reply.writeString(cardType);
                return true;
            case 3:
                data.enforceInterface("com.dorsaza.upos.uapi.card.industry.IndustryCardHandler");
                IndustryCardCmd cmd;
                // A flag of 0 means the caller passed null, so the implementation receives null.
                if (data.readInt() != 0) {
                    cmd = (IndustryCardCmd)IndustryCardCmd.CREATOR.createFromParcel(data);
                } else {
                    cmd = null;
                }
                int exchangeResult = exchangeIndustryCardCmd(cmd);
                reply.writeNoException();
                reply.writeInt(exchangeResult);
                if (cmd != null)
                {
                    reply.writeInt(1);
                    // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE. Writing the command back lets the
                    // proxy copy the implementation's changes into the caller's object.
                    cmd.writeToParcel(reply, 1);
                }
                else
                {
                    reply.writeInt(0);
                }
                return true;
            case 2:
                data.enforceInterface("com.dorsaza.upos.uapi.card.industry.IndustryCardHandler");
                setPowerOff();
                reply.writeNoException();
                return true;
            case 1:
                data.enforceInterface("com.dorsaza.upos.uapi.card.industry.IndustryCardHandler");
                int powerOnLength = data.readInt();
                // A negative length stands for a null buffer; otherwise a zeroed array of that
                // size is filled by setPowerOn and written back.
                byte[] powerOnBuffer = powerOnLength < 0 ? null : new byte[powerOnLength];
                int powerOnResult = setPowerOn(powerOnBuffer) ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(powerOnResult);
                reply.writeByteArray(powerOnBuffer);
                return true;
            // interface transaction: reply with the descriptor
            case INTERFACE_TRANSACTION:
                reply.writeString("com.dorsaza.upos.uapi.card.industry.IndustryCardHandler");
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Sets the fallback once: it succeeds only when none is set and impl is non-null, and returns
     * false otherwise.
     */
    public static boolean setDefaultImpl(IndustryCardHandler impl)
    {
        if ((IndustryCardHandler$Stub$Proxy.sDefaultImpl == null) && (impl != null))
        {
            IndustryCardHandler$Stub$Proxy.sDefaultImpl = impl;
            return true;
        }
        return false;
    }

    public static IndustryCardHandler getDefaultImpl()
    {
        return IndustryCardHandler$Stub$Proxy.sDefaultImpl;
    }
}
