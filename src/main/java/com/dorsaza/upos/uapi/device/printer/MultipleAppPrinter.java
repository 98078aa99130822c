package com.dorsaza.upos.uapi.device.printer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * AIDL interface of the device service's MultipleAppPrinter: each call submits one job and returns at
 * once; the job's print result comes to the listener.
 */
public interface MultipleAppPrinter extends IInterface {
    int printImage(Bitmap bitmap, OnPrintListener listener, Bundle params) throws RemoteException;
    int printScript(String script, OnPrintListener listener, Bundle params) throws RemoteException;
    int printStr(List texts, OnPrintListener listener, Bundle params) throws RemoteException;
}
