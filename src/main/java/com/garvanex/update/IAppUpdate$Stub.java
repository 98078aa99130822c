/*
 * Receives IAppUpdate calls in the update service and dispatches them to the abstract methods a
 * subclass implements. onTransact first separates codes 1 to 9 from all others and checks the
 * interface token once for all of them. It then reads each call's arguments in the order the proxy
 * wrote them, with the callback binder last. After the method returns, it writes the no-exception
 * header and exactly one int: the method's result, or 0 for the void calls. Callback binders are
 * wrapped by IUpdateCallback$Stub.asInterface.
 */
package com.garvanex.update;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Store side of IAppUpdate: the store's service extends it, and remote calls arrive through
 * onTransact in the order IAppUpdate$Stub$Proxy writes them.
 */
public abstract class IAppUpdate$Stub extends Binder implements IAppUpdate {
    static final String DESCRIPTOR = "com.garvanex.update.IAppUpdate";
    /**
     * The codes run from 1 to 9 without gaps. onTransact's range test relies on
     * TRANSACTION_checkUpdate being the lowest and TRANSACTION_install_mini the highest, so any
     * new code has to widen that range.
     */
    static final int TRANSACTION_checkUpdate = 1;
    static final int TRANSACTION_checkUpdate_v2 = 2;
    static final int TRANSACTION_download = 3;
    static final int TRANSACTION_download_v2 = 4;
    static final int TRANSACTION_download_checkNetworkType = 5;
    static final int TRANSACTION_install = 6;
    static final int TRANSACTION_install_v2 = 7;
    static final int TRANSACTION_download_mini = 8;
    static final int TRANSACTION_install_mini = 9;

    public IAppUpdate$Stub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IAppUpdate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // For a binder in this process this returns the attached stub itself, so local calls skip
        // parceling; any other binder is wrapped in a proxy.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IAppUpdate) {
            return (IAppUpdate) local;
        }
        return new IAppUpdate$Stub$Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes outside 1 to 9 never reach enforceInterface. INTERFACE_TRANSACTION is answered
        // with the descriptor, and every other code goes to Binder.onTransact.
        if (code < TRANSACTION_checkUpdate || code > TRANSACTION_install_mini) {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
        // Throws SecurityException when the caller's token differs, before any argument is read.
        data.enforceInterface(DESCRIPTOR);
        // Starts at 0 so that the void calls reply with 0.
        int result = 0;
        switch (code) {
        case TRANSACTION_checkUpdate:
            // Java evaluates arguments from left to right, so the nested reads take values from
            // the Parcel in the order the proxy wrote them. For example, download reads
            // packageName, then the autoInstall int, then the callback binder.
            this.checkUpdate(data.readString(), IUpdateCallback$Stub.asInterface(data.readStrongBinder()));
            break;
        case TRANSACTION_checkUpdate_v2:
            this.checkUpdate_v2(data.readString(), data.readString(), IUpdateCallback$Stub.asInterface(data.readStrongBinder()));
            break;
        case TRANSACTION_download:
            this.download(data.readString(), data.readInt() != 0, IUpdateCallback$Stub.asInterface(data.readStrongBinder()));
            break;
        case TRANSACTION_download_v2:
            this.download_v2(data.readString(), data.readString(), data.readString(), data.readInt() != 0,
                    IUpdateCallback$Stub.asInterface(data.readStrongBinder()));
            break;
        case TRANSACTION_download_checkNetworkType:
            result = this.download_checkNetworkType(data.readString(), data.readString(), data.readString(), data.readInt() != 0,
                    data.readInt() != 0, IUpdateCallback$Stub.asInterface(data.readStrongBinder()));
            break;
        case TRANSACTION_install:
            this.install(data.readString(), IUpdateCallback$Stub.asInterface(data.readStrongBinder()));
            break;
        case TRANSACTION_install_v2:
            this.install_v2(data.readString(), data.readString(), data.readString(), IUpdateCallback$Stub.asInterface(data.readStrongBinder()));
            break;
        case TRANSACTION_download_mini:
            result = this.download_mini(data.readString(), data.readString(), data.readString(), data.readString(), data.readInt() != 0,
                    IUpdateCallback$Stub.asInterface(data.readStrongBinder()));
            break;
        default:
            // Only TRANSACTION_install_mini reaches default: the range test lets through codes 1
            // to 9 only, and the other eight codes have their own cases.
            result = this.install_mini(data.readString(), data.readString(), data.readString(), data.readString(),
                    IUpdateCallback$Stub.asInterface(data.readStrongBinder()));
            break;
        }
        // The header must come before the result int, because the proxy's readException reads it
        // first.
        reply.writeNoException();
        // Every reply carries an int; the void calls write 0, which their proxies drop.
        reply.writeInt(result);
        return true;
    }
}
