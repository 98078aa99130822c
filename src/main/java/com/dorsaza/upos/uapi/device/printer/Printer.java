/*
 * Declares the binder calls of a printer service: setting it up, appending text, images, scripts
 * or a template, handling paper, reading its status and starting a print. startPrint takes an
 * OnPrintListener, whose single call onPrintResult carries an int. Seven of the ten calls return
 * an int.
 */
package com.dorsaza.upos.uapi.device.printer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of Printer; Printer$Stub is the service side, Printer$Stub$Proxy the caller side.
 */
public interface Printer extends IInterface {
    int initPrinter() throws RemoteException;
    void setConfig(Bundle bundle) throws RemoteException;
    int startPrint(OnPrintListener listener) throws RemoteException;
    int getStatus() throws RemoteException;
    int appendPrnStr(String message, int fontSize, boolean lineSpaceFlag) throws RemoteException;
    int appendImage(Bitmap bmp) throws RemoteException;
    void feedPaper(int paperType, int value) throws RemoteException;
    void cutPaper() throws RemoteException;
    int appendScript(String script, String scriptDomain) throws RemoteException;
    int setPrnTplText(String tplText) throws RemoteException;
}
