/*
 * Server-side base for CPUCardHandler: a subclass implements the six card operations, and this
 * Binder turns incoming transactions into calls on them. onTransact checks the interface token,
 * unpacks arguments in the order the proxy wrote them, and calls the method. It then writes a
 * no-exception marker followed by the results. asInterface gives same-process callers the object
 * itself and wraps any other binder in CPUCardHandler$Stub$Proxy, whose static fallback slot is
 * managed here.
 */
package com.dorsaza.upos.uapi.card.cpu;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CPUCardHandler$Stub
        extends
        Binder
        implements
        CPUCardHandler
{
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.card.cpu.CPUCardHandler";
    /**
     * Transaction codes. The proxy and onTransact use these numbers as literals, so renumbering
     * one without the others routes calls to the wrong method.
     */
    static final int TRANSACTION_setPowerOn = 1;
    static final int TRANSACTION_setPowerOff = 2;
    static final int TRANSACTION_exchangeAPDUCmd = 3;
    static final int TRANSACTION_halt = 4;
    static final int TRANSACTION_active = 5;
    static final int TRANSACTION_activeAtr = 6;

    /**
     * attachInterface registers this object under the descriptor. As a result, queryLocalInterface
     * in the same process returns it directly and no parcels are used.
     */
    public CPUCardHandler$Stub()
    {
        attachInterface(this, "com.dorsaza.upos.uapi.card.cpu.CPUCardHandler");
    }

    /**
     * A null binder gives null. A local object implementing the interface is returned as is, and
     * anything else is wrapped in a new proxy.
     */
    public static CPUCardHandler asInterface(IBinder binder)
    {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface("com.dorsaza.upos.uapi.card.cpu.CPUCardHandler");
        if ((iin != null) && ((iin instanceof CPUCardHandler))) {
            return (CPUCardHandler)iin;
        }
        return new CPUCardHandler$Stub$Proxy(binder);
    }

    public IBinder asBinder()
    {
        return this;
    }

    /**
     * Handles codes 1 to 6 and INTERFACE_TRANSACTION, returning true; any other code is passed to
     * Binder.onTransact.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        switch (code)
        {
            case 6:
                // enforceInterface reads the token the proxy wrote and throws SecurityException if
                // it differs from this descriptor.
                data.enforceInterface("com.dorsaza.upos.uapi.card.cpu.CPUCardHandler");
                int activeAtrLength = data.readInt();
                // A negative length means the caller passed null, so the implementation receives
                // null. Otherwise it gets a zeroed array of that size to fill; for example, 32
                // gives new byte[32], which is written back whole after the call.
                byte[] activeAtrBuffer = activeAtrLength < 0 ? null : new byte[activeAtrLength];
                int activeAtrResult = activeAtr(activeAtrBuffer) ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(activeAtrResult);
                reply.writeByteArray(activeAtrBuffer);
                return true;
            case 5:
                data.enforceInterface("com.dorsaza.upos.uapi.card.cpu.CPUCardHandler");
                int activeResult = active() ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(activeResult);
                return true;
            case 4:
                data.enforceInterface("com.dorsaza.upos.uapi.card.cpu.CPUCardHandler");
                int haltResult = halt() ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(haltResult);
                return true;
            case 3:
                data.enforceInterface("com.dorsaza.upos.uapi.card.cpu.CPUCardHandler");
                // The presence flag decides whether a command is rebuilt through APDUCmd.CREATOR
                // or passed to the implementation as null.
                APDUCmd cmd;
                if (data.readInt() != 0) {
                    cmd = (APDUCmd)APDUCmd.CREATOR.createFromParcel(data);
                } else {
                    cmd = null;
                }
                int exchangeResult = exchangeAPDUCmd(cmd);
                reply.writeNoException();
                reply.writeInt(exchangeResult);
                if (cmd != null)
                {
                    reply.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE. The command is written
                    // back after the call so changes made by the implementation reach the caller's
                    // object.
                    cmd.writeToParcel(reply, 1);
                }
                else
                {
                    reply.writeInt(0);
                }
                return true;
            case 2:
                data.enforceInterface("com.dorsaza.upos.uapi.card.cpu.CPUCardHandler");
                setPowerOff();
                reply.writeNoException();
                return true;
            case 1:
                data.enforceInterface("com.dorsaza.upos.uapi.card.cpu.CPUCardHandler");
                // Same length-only scheme as case 6: the array is allocated here and returned to
                // the proxy after setPowerOn fills it.
                int powerOnLength = data.readInt();
                byte[] powerOnBuffer = powerOnLength < 0 ? null : new byte[powerOnLength];
                int powerOnResult = setPowerOn(powerOnBuffer) ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(powerOnResult);
                reply.writeByteArray(powerOnBuffer);
                return true;
            // interface transaction: reply with the descriptor
            case INTERFACE_TRANSACTION:
                reply.writeString("com.dorsaza.upos.uapi.card.cpu.CPUCardHandler");
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Installs the fallback only when none is set and impl is non-null, returning true only then,
     * so later calls cannot replace it.
     */
    public static boolean setDefaultImpl(CPUCardHandler impl)
    {
        if ((CPUCardHandler$Stub$Proxy.sDefaultImpl == null) && (impl != null))
        {
            CPUCardHandler$Stub$Proxy.sDefaultImpl = impl;
            return true;
        }
        return false;
    }

    public static CPUCardHandler getDefaultImpl()
    {
        return CPUCardHandler$Stub$Proxy.sDefaultImpl;
    }
}
