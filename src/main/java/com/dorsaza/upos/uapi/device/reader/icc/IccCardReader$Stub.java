/*
 * Server-side base for the ICC reader service; a subclass supplies the four reader methods.
 * onTransact decodes each incoming transaction code and reads the arguments in the order the proxy
 * wrote them. It then calls the matching method and writes a no-exception marker followed by the
 * result. asInterface gives callers an IccCardReader for any binder. It uses the local object
 * directly when the binder lives in the same process and wraps the binder in
 * IccCardReader$Stub$Proxy otherwise.
 */
package com.dorsaza.upos.uapi.device.reader.icc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IccCardReader$Stub extends Binder implements IccCardReader {
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.reader.icc.IccCardReader";
    /**
     * Codes start at FIRST_CALL_TRANSACTION and must stay in step with the proxy, which sends
     * these same constants.
     */
    static final int TRANSACTION_searchCard = IBinder.FIRST_CALL_TRANSACTION; //1
    static final int TRANSACTION_stopSearch = IBinder.FIRST_CALL_TRANSACTION+1; //2
    static final int TRANSACTION_isCardExists = IBinder.FIRST_CALL_TRANSACTION+2; //3
    static final int TRANSACTION_setupReaderConfig = IBinder.FIRST_CALL_TRANSACTION+3; //4
    public IccCardReader$Stub() {
        // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface find it
        // in-process, so local calls skip parceling.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IccCardReader asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        } else {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local interface that is not an IccCardReader is not cast; the binder is wrapped in
            // a proxy instead.
            return (IccCardReader)(iin != null && iin instanceof IccCardReader?(IccCardReader)iin: new IccCardReader$Stub$Proxy(obj));
        }
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = DESCRIPTOR;
        switch(code) {
            // Answers the framework's descriptor query without calling any reader method.
            case INTERFACE_TRANSACTION:
                reply.writeString(descriptor);
                return true;
            case TRANSACTION_searchCard:{
                // enforceInterface checks the caller's interface token against DESCRIPTOR before
                // any argument is read.
                data.enforceInterface(descriptor);
                int _result = this.searchCard(OnSearchIccCardListener$Stub.asInterface(data.readStrongBinder()), data.readInt(), data.createStringArray());
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_stopSearch:{
                data.enforceInterface(descriptor);
                this.stopSearch();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isCardExists:{
                data.enforceInterface(descriptor);
                boolean _result = this.isCardExists();
                reply.writeNoException();
                // Booleans go back as 1 or 0 for the proxy to test against zero.
                reply.writeInt(_result?1:0);
                return true;
            }
            case TRANSACTION_setupReaderConfig:{
                data.enforceInterface(descriptor);
                Bundle param;
                // The flag int written by the proxy decides whether a Bundle follows; 0 means the
                // caller passed null.
                if(data.readInt() != 0){
                    param = Bundle.CREATOR.createFromParcel(data);
                }else {
                    param = null;
                }
                boolean _result = this.setupReaderConfig(param);
                reply.writeNoException();
                reply.writeInt(_result?1:0);
                return true;
            }
            default:
                // Unknown codes go to Binder's own handling, which reports whether it recognised
                // them.
                return super.onTransact(code, data, reply, flags);
        }
    }

    public static boolean setDefaultImpl(IccCardReader impl) {
        // Only the first non-null implementation is kept; later calls, or a null impl, return
        // false and change nothing.
        if(IccCardReader$Stub$Proxy.sDefaultImpl == null && impl != null) {
            IccCardReader$Stub$Proxy.sDefaultImpl = impl;
            return true;
        } else {
            return false;
        }
    }

    public static IccCardReader getDefaultImpl() {
        return IccCardReader$Stub$Proxy.sDefaultImpl;
    }

}
