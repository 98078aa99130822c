/*
 * Service side of the pay service binder. The constructor attaches this object under DESCRIPTOR,
 * so asInterface returns it unwrapped in the same process and a PayHelperReCall$Stub$Proxy
 * otherwise. onTransact checks the token for each of the three transactions, decodes the arguments
 * in the proxy's order and calls the subclass's method. It writes the no-exception header before
 * any result.
 */
package com.dorsaza.anypay.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Local side of the pay service binder: subclasses implement the calls, and remote calls arrive
 * through onTransact.
 */
public abstract class PayHelperReCall$Stub extends Binder implements PayHelperReCall {
    static final String DESCRIPTOR = "com.dorsaza.anypay.service.aidl.PayHelperReCall";
    static final int TRANSACTION_doTrans = 1;
    /**
     * The proxy's call helper sends codes 2 and 3; renumbering one side alone would swap or break
     * register and unregister.
     */
    static final int TRANSACTION_registerListener = 2;
    static final int TRANSACTION_unregisterListener = 3;

    public PayHelperReCall$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static PayHelperReCall asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof PayHelperReCall)) {
            return new PayHelperReCall$Stub$Proxy(obj);
        }
        return (PayHelperReCall) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_doTrans:
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the three reads give appName, transId
                // and transData in the order the proxy wrote them.
                String _result = doTrans(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            case TRANSACTION_registerListener:
                data.enforceInterface(DESCRIPTOR);
                // The binder is turned back into a listener: the caller's own stub if it is local,
                // otherwise a proxy for calling it back.
                registerListener(IOnTransProcessListener$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case TRANSACTION_unregisterListener:
                data.enforceInterface(DESCRIPTOR);
                unregisterListener(IOnTransProcessListener$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            // INTERFACE_TRANSACTION
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
