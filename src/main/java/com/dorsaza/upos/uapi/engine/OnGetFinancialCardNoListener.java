package com.dorsaza.upos.uapi.engine;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of the device service's OnGetFinancialCardNoListener.
 */
public interface OnGetFinancialCardNoListener extends IInterface {
}
