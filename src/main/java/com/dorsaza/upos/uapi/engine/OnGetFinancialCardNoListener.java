package com.dorsaza.upos.uapi.engine;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL callback that receives the financial card number the service read; OnGetFinancialCardNoListener$Stub
 * is the receiving side.
 */
public interface OnGetFinancialCardNoListener extends IInterface {
    void onResult(int retCode, Bundle data) throws RemoteException;
}
