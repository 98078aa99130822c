/*
 * Service side of the printer binder interface, where a subclass implements the Printer methods.
 * onTransact turns each transaction code into a call. Each handled case checks the token and reads
 * arguments in the order the Proxy wrote them. It then writes a no-exception header, adds the int
 * result for int methods, and returns true. asInterface chooses between a same-process object and
 * a new Proxy.
 */
package com.dorsaza.upos.uapi.device.printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class Printer$Stub extends Binder implements Printer {
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.printer.Printer";
    /**
     * These constants match the literal cases in onTransact and the codes the Proxy passes to
     * transact; changing one without the others breaks dispatch.
     */
    static final int TRANSACTION_appendImage = 6;
    static final int TRANSACTION_appendPrnStr = 5;
    static final int TRANSACTION_appendScript = 9;
    static final int TRANSACTION_cutPaper = 8;
    static final int TRANSACTION_feedPaper = 7;
    static final int TRANSACTION_getStatus = 4;
    static final int TRANSACTION_initPrinter = 1;
    static final int TRANSACTION_setConfig = 2;
    static final int TRANSACTION_setPrnTplText = 10;
    static final int TRANSACTION_startPrint = 3;

    public Printer$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder yields null. A binder whose local interface is a Printer is returned as is, so
     * same-process calls skip parceling. Anything else is wrapped in a new Proxy.
     */
    public static Printer asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof Printer)) {
            return new Printer$Stub$Proxy(obj);
        }
        return (Printer) iin;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // bundle starts as null, so a 0 presence flag in case 2 calls setConfig with null.
        Bundle bundle = null;
        Bitmap bitmap;
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                int initResult = initPrinter();
                reply.writeNoException();
                reply.writeInt(initResult);
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                // Only a nonzero presence flag from the Proxy is followed by Bundle data.
                if (data.readInt() != 0) {
                    bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                }
                setConfig(bundle);
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                // readStrongBinder yields the caller's listener binder, which asInterface wraps
                // for calling back, or null when none was sent.
                int startResult = startPrint(OnPrintListener$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(startResult);
                return true;
            case 4:
                data.enforceInterface(DESCRIPTOR);
                int statusResult = getStatus();
                reply.writeNoException();
                reply.writeInt(statusResult);
                return true;
            case 5:
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the string, font size and flag are
                // read in the order written; for example, a flag of 1 becomes true and 0 becomes
                // false.
                int appendStrResult = appendPrnStr(data.readString(), data.readInt(), data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(appendStrResult);
                return true;
            case 6:
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    bitmap = (Bitmap) Bitmap.CREATOR.createFromParcel(data);
                } else {
                    bitmap = null;
                }
                int appendImageResult = appendImage(bitmap);
                reply.writeNoException();
                reply.writeInt(appendImageResult);
                return true;
            case 7:
                data.enforceInterface(DESCRIPTOR);
                // The two readInt calls also run left to right, giving paperType and then value.
                feedPaper(data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            case 8:
                data.enforceInterface(DESCRIPTOR);
                cutPaper();
                reply.writeNoException();
                return true;
            case 9:
                data.enforceInterface(DESCRIPTOR);
                int appendScriptResult = appendScript(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(appendScriptResult);
                return true;
            case 10:
                data.enforceInterface(DESCRIPTOR);
                int tplTextResult = setPrnTplText(data.readString());
                reply.writeNoException();
                reply.writeInt(tplTextResult);
                return true;
            // IBinder.INTERFACE_TRANSACTION
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                // Unknown codes, including any above 10, go to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Stores impl only when the slot is empty and impl is non-null, so a second registration never
     * replaces the first.
     */
    public static boolean setDefaultImpl(Printer impl) {
        if (Printer$Stub$Proxy.sDefaultImpl != null || impl == null) {
            return false;
        }
        Printer$Stub$Proxy.sDefaultImpl = impl;
        return true;
    }

    public static Printer getDefaultImpl() {
        return Printer$Stub$Proxy.sDefaultImpl;
    }
}
