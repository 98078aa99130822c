/*
 * Server-side base for the ID card reader service; a subclass supplies openDevice, closeDevice and
 * transparent. onTransact maps each transaction code to one of them and reads arguments in the
 * order IdCardReader$Stub$Proxy writes them. It writes a no-exception marker before any result.
 * asInterface returns the local object for an in-process binder and a proxy otherwise.
 * setDefaultImpl and getDefaultImpl manage the fallback stored on the proxy class.
 */
package com.dorsaza.upos.uapi.device.reader.id;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IdCardReader$Stub extends Binder implements IdCardReader {
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.reader.id.IdCardReader";
    /**
     * These codes must match the ones the proxy sends, or calls land on the wrong method.
     */
    static final int TRANSACTION_openDevice = IBinder.FIRST_CALL_TRANSACTION; //1
    static final int TRANSACTION_closeDevice = IBinder.FIRST_CALL_TRANSACTION + 1; //2
    static final int TRANSACTION_transparent = IBinder.FIRST_CALL_TRANSACTION + 2; //3

    public IdCardReader$Stub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IdCardReader asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        } else {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local interface that is not an IdCardReader is not cast; the binder is wrapped in
            // a proxy instead.
            return (IdCardReader)(iin != null && iin instanceof IdCardReader?(IdCardReader)iin: new IdCardReader$Stub$Proxy(obj));
        }
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = DESCRIPTOR;
        switch(code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(descriptor);
                return true;
            case TRANSACTION_openDevice:{
                data.enforceInterface(descriptor);
                // Arguments are read listener first, then timeout, the same order the proxy writes
                // them.
                int _result = this.openDevice(OnSearchIdCardListener$Stub.asInterface(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_closeDevice:{
                data.enforceInterface(descriptor);
                this.closeDevice();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_transparent:{
                data.enforceInterface(descriptor);
                IdAPDUCmd param;
                if(data.readInt() != 0){
                    param = IdAPDUCmd.CREATOR.createFromParcel(data);
                }else {
                    param = null;
                }
                int _result = this.transparent(param);
                reply.writeNoException();
                reply.writeInt(_result);
                // After the result, the possibly changed command is written back behind a 1 or 0
                // flag so the proxy can refresh the caller's copy; flag 1 passed to writeToParcel
                // is PARCELABLE_WRITE_RETURN_VALUE.
                if(param != null){
                    reply.writeInt(1);
                    param.writeToParcel(reply, 1);
                }else {
                    reply.writeInt(0);
                }
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    public static boolean setDefaultImpl(IdCardReader impl) {
        // The first non-null implementation wins; a null impl or a second call returns false and
        // leaves the stored one in place.
        if(IdCardReader$Stub$Proxy.sDefaultImpl == null && impl != null) {
            IdCardReader$Stub$Proxy.sDefaultImpl = impl;
            return true;
        } else {
            return false;
        }
    }

    public static IdCardReader getDefaultImpl() {
        return IdCardReader$Stub$Proxy.sDefaultImpl;
    }

}
