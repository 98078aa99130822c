package com.dorsaza.anypay.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of the pay service's result listener; IOnTransProcessListener$Stub is the listening side,
 * IOnTransProcessListener$Stub$Proxy the service's side.
 */
public interface IOnTransProcessListener extends IInterface {
    void OnTransProcess(String result) throws RemoteException;
}
