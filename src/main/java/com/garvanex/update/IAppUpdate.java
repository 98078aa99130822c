package com.garvanex.update;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of the app store's update service; IAppUpdate$Stub is the store's side,
 * IAppUpdate$Stub$Proxy the app's. Stores up to version 108 know only checkUpdate, download and
 * install; newer ones take the caller's package and the appKey (the _v2 calls and the rest).
 */
public interface IAppUpdate extends IInterface {
    void checkUpdate(String packageName, IUpdateCallback callback) throws RemoteException;

    void checkUpdate_v2(String callerPackage, String packageName, IUpdateCallback callback) throws RemoteException;

    void download(String packageName, boolean autoInstall, IUpdateCallback callback) throws RemoteException;

    void download_v2(String callerPackage, String appKey, String packageName, boolean autoInstall, IUpdateCallback callback) throws RemoteException;

    int download_checkNetworkType(String callerPackage, String appKey, String packageName, boolean autoInstall, boolean checkNetworkType,
            IUpdateCallback callback) throws RemoteException;

    void install(String packageName, IUpdateCallback callback) throws RemoteException;

    void install_v2(String callerPackage, String appKey, String packageName, IUpdateCallback callback) throws RemoteException;

    int download_mini(String callerPackage, String miniPack, String appKey, String packageName, boolean autoInstall, IUpdateCallback callback)
            throws RemoteException;

    int install_mini(String callerPackage, String miniPack, String appKey, String packageName, IUpdateCallback callback) throws RemoteException;
}
