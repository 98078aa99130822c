/*
 * Declares four result callbacks, each carrying an int, delivered across processes through Binder;
 * scan results also pass an optional Bundle.
 */
package com.dorsaza.upos.uapi.network;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface NetWorkListener extends IInterface {
    
    void onOpenResult(int i) throws RemoteException;
    
    void onPingResult(int i) throws RemoteException;
    
    void onScanWifiResult(int i_nCount, Bundle bdData) throws RemoteException;
    
    void onCloseResult(int i) throws RemoteException;
}
