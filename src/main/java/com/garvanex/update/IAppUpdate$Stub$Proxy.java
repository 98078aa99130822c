/*
 * Forwards IAppUpdate calls to an update service that lives elsewhere. Each method gets a Parcel
 * already holding the interface token from start and appends its own arguments. It then hands the
 * Parcel to call, which appends the callback binder last, transacts synchronously, rethrows a
 * remote exception and returns the reply's int. The void methods drop that int, while
 * download_checkNetworkType, download_mini and install_mini return it. Because call recycles the
 * Parcel that start obtained, each Parcel from start must go to call exactly once.
 */
package com.garvanex.update;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * App side of IAppUpdate for a store in another process: writes each call in the order
 * IAppUpdate$Stub.onTransact reads it, the callback last as a binder.
 */
class IAppUpdate$Stub$Proxy implements IAppUpdate {
    /**
     * The service binder given to the constructor by asInterface; asBinder returns it unchanged.
     */
    private IBinder remote;

    IAppUpdate$Stub$Proxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void checkUpdate(String packageName, IUpdateCallback callback) throws RemoteException {
        Parcel data = this.start();
        // packageName may be null, since writeString carries null and the stub's readString
        // returns it as null.
        data.writeString(packageName);
        this.call(IAppUpdate$Stub.TRANSACTION_checkUpdate, data, callback);
    }

    @Override
    public void checkUpdate_v2(String callerPackage, String packageName, IUpdateCallback callback) throws RemoteException {
        Parcel data = this.start();
        data.writeString(callerPackage);
        data.writeString(packageName);
        this.call(IAppUpdate$Stub.TRANSACTION_checkUpdate_v2, data, callback);
    }

    @Override
    public void download(String packageName, boolean autoInstall, IUpdateCallback callback) throws RemoteException {
        Parcel data = this.start();
        data.writeString(packageName);
        // Booleans go out as 1 or 0, and the stub treats any nonzero int as true.
        data.writeInt(autoInstall ? 1 : 0);
        this.call(IAppUpdate$Stub.TRANSACTION_download, data, callback);
    }

    @Override
    public void download_v2(String callerPackage, String appKey, String packageName, boolean autoInstall, IUpdateCallback callback)
            throws RemoteException {
        Parcel data = this.start();
        // The stub reads these strings back purely by position. Swapping callerPackage, appKey and
        // packageName here would raise no error but would hand each value to the wrong parameter.
        data.writeString(callerPackage);
        data.writeString(appKey);
        data.writeString(packageName);
        data.writeInt(autoInstall ? 1 : 0);
        this.call(IAppUpdate$Stub.TRANSACTION_download_v2, data, callback);
    }

    @Override
    public int download_checkNetworkType(String callerPackage, String appKey, String packageName, boolean autoInstall, boolean checkNetworkType,
            IUpdateCallback callback) throws RemoteException {
        Parcel data = this.start();
        data.writeString(callerPackage);
        data.writeString(appKey);
        data.writeString(packageName);
        data.writeInt(autoInstall ? 1 : 0);
        // checkNetworkType follows autoInstall to match the stub's two readInt calls in that
        // order, and it is the last field before the callback.
        data.writeInt(checkNetworkType ? 1 : 0);
        return this.call(IAppUpdate$Stub.TRANSACTION_download_checkNetworkType, data, callback);
    }

    @Override
    public void install(String packageName, IUpdateCallback callback) throws RemoteException {
        Parcel data = this.start();
        data.writeString(packageName);
        this.call(IAppUpdate$Stub.TRANSACTION_install, data, callback);
    }

    @Override
    public void install_v2(String callerPackage, String appKey, String packageName, IUpdateCallback callback) throws RemoteException {
        Parcel data = this.start();
        data.writeString(callerPackage);
        data.writeString(appKey);
        data.writeString(packageName);
        this.call(IAppUpdate$Stub.TRANSACTION_install_v2, data, callback);
    }

    @Override
    public int download_mini(String callerPackage, String miniPack, String appKey, String packageName, boolean autoInstall, IUpdateCallback callback)
            throws RemoteException {
        Parcel data = this.start();
        data.writeString(callerPackage);
        // miniPack comes second, between callerPackage and appKey, so its position differs from
        // the matching fields of download_v2.
        data.writeString(miniPack);
        data.writeString(appKey);
        data.writeString(packageName);
        data.writeInt(autoInstall ? 1 : 0);
        return this.call(IAppUpdate$Stub.TRANSACTION_download_mini, data, callback);
    }

    @Override
    public int install_mini(String callerPackage, String miniPack, String appKey, String packageName, IUpdateCallback callback) throws RemoteException {
        Parcel data = this.start();
        data.writeString(callerPackage);
        data.writeString(miniPack);
        data.writeString(appKey);
        data.writeString(packageName);
        return this.call(IAppUpdate$Stub.TRANSACTION_install_mini, data, callback);
    }

    /**
     * The token has to be the first thing written, because the stub's enforceInterface reads it
     * before any argument.
     */
    private Parcel start() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(IAppUpdate$Stub.DESCRIPTOR);
        return data;
    }

    /**
     * Writes the callback, sends the call and returns the int of the reply.
     */
    private int call(int code, Parcel data, IUpdateCallback callback) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // The callback is appended after every other argument because the stub reads the
            // binder last. A null callback is sent as a null binder and arrives as null.
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            this.remote.transact(code, data, reply, 0);
            reply.readException();
            // The stub writes an int even for void calls, using 0, so this read is valid for every
            // code.
            return reply.readInt();
        } finally {
            reply.recycle();
            // data is recycled here too, so a caller must not touch its Parcel after call returns
            // or throws.
            data.recycle();
        }
    }
}
