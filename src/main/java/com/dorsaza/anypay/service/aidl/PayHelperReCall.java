package com.dorsaza.anypay.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of the pay service; PayHelperReCall$Stub is the service side, PayHelperReCall$Stub$Proxy the caller side.
 */
public interface PayHelperReCall extends IInterface {
    String doTrans(String appName, String transId, String transData) throws RemoteException;
    void registerListener(IOnTransProcessListener listener) throws RemoteException;
    void unregisterListener(IOnTransProcessListener listener) throws RemoteException;
}
