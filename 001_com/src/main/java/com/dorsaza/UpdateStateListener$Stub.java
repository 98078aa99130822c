/*
 * Binder base for the state listener that MasterInterface.update receives. The remote side sends
 * an int state, and onTransact unpacks it and calls the subclass's onStateChange. asInterface
 * turns a received binder back into a listener, either local or proxied.
 */
package com.dorsaza;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class UpdateStateListener$Stub extends Binder implements
        UpdateStateListener {
    private static final String DESCRIPTOR = "com.dorsaza.UpdateStateListener";
    static final int TRANSACTION_onStateChange = 1;
    
    public UpdateStateListener$Stub() {
        this.attachInterface(this, "com.dorsaza.UpdateStateListener");
    }

    public static UpdateStateListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        } else {
            IInterface iInterface = obj.queryLocalInterface("com.dorsaza.UpdateStateListener");
            // Returns the object itself when the binder lives in this process, which avoids
            // parceling.
            return iInterface != null && iInterface instanceof UpdateStateListener ? (UpdateStateListener) iInterface : new UpdateStateListener$Stub$Proxy(obj);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
        case 1:
            data.enforceInterface("com.dorsaza.UpdateStateListener");
            // The state is the only argument and reaches onStateChange unchanged. The reply
            // carries only the no-exception header because nothing is returned.
            int _arg0 = data.readInt();
            this.onStateChange(_arg0);
            reply.writeNoException();
            return true;
        case INTERFACE_TRANSACTION:
            reply.writeString("com.dorsaza.UpdateStateListener");
            return true;
        default:
            return super.onTransact(code, data, reply, flags);
        }
    }
}
