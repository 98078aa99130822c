/*
 * Printer implementation that does nothing: every int method returns 0, the void methods have
 * empty bodies, and asBinder returns null. Its type fits Printer$Stub.setDefaultImpl, where it
 * would receive calls that the remote side leaves unhandled.
 */
package com.dorsaza.upos.uapi.device.printer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public class Printer$Default implements Printer {
    public int initPrinter() throws RemoteException {
        return 0;
    }

    public void setConfig(Bundle bundle) throws RemoteException {
    }

    /**
     * The listener is ignored, so onPrintResult is never called back from here.
     */
    public int startPrint(OnPrintListener listener) throws RemoteException {
        return 0;
    }

    public int getStatus() throws RemoteException {
        return 0;
    }

    public int appendPrnStr(String message, int fontSize, boolean lineSpaceFlag) throws RemoteException {
        return 0;
    }

    public int appendImage(Bitmap bmp) throws RemoteException {
        return 0;
    }

    public void feedPaper(int paperType, int value) throws RemoteException {
    }

    public void cutPaper() throws RemoteException {
    }

    public int appendScript(String script, String scriptDomain) throws RemoteException {
        return 0;
    }

    public int setPrnTplText(String tplText) throws RemoteException {
        return 0;
    }

    public IBinder asBinder() {
        return null;
    }
}
