/*
 * This is the receiving-side base for Beeper: a subclass supplies beep, and onTransact unpacks
 * code-1 transactions and calls it. asInterface returns the local object when the binder lives in
 * this process and a Beeper$Stub$Proxy otherwise. The proxies' shared fallback lives in
 * Beeper$Stub$Proxy.sDefaultImpl, behind setDefaultImpl and getDefaultImpl.
 */
package com.dorsaza.upos.uapi.device.beeper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class Beeper$Stub extends Binder implements Beeper
{
    private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.beeper.Beeper";
    static final int TRANSACTION_beep = 1;
    
    public Beeper$Stub() {
        // Registering this object under the descriptor lets queryLocalInterface in asInterface
        // return it directly to callers in the same process.
        this.attachInterface(this, "com.dorsaza.upos.uapi.device.beeper.Beeper");
    }
    
    public static Beeper asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.dorsaza.upos.uapi.device.beeper.Beeper");
        if (queryLocalInterface != null && queryLocalInterface instanceof Beeper) {
            return (Beeper)queryLocalInterface;
        }
        return new Beeper$Stub$Proxy(binder);
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        final String descriptor = "com.dorsaza.upos.uapi.device.beeper.Beeper";
        switch (n) {
            // IBinder.INTERFACE_TRANSACTION: reply with the interface descriptor
            case INTERFACE_TRANSACTION: {
                parcel2.writeString(descriptor);
                return true;
            }
            case 1: {
                // This reads and checks the token written by the proxy's writeInterfaceToken. It
                // must come before readInt, or the int would be read from the wrong position.
                parcel.enforceInterface(descriptor);
                this.beep(parcel.readInt());
                parcel2.writeNoException();
                return true;
            }
            default: {
                return super.onTransact(n, parcel, parcel2, n2);
            }
        }
    }
    
    /**
     * Only the first non-null object is kept. For example, setDefaultImpl(a) returns true, then
     * setDefaultImpl(b) returns false and a stays; passing null always returns false.
     */
    public static boolean setDefaultImpl(final Beeper sDefaultImpl) {
        if (Beeper$Stub$Proxy.sDefaultImpl == null && sDefaultImpl != null) {
            Beeper$Stub$Proxy.sDefaultImpl = sDefaultImpl;
            return true;
        }
        return false;
    }
    
    public static Beeper getDefaultImpl() {
        return Beeper$Stub$Proxy.sDefaultImpl;
    }
}
