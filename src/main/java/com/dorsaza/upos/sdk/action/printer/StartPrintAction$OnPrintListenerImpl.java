/*
 * Bridges the printer's binder callback to the SDK's OnPrintResultListener, forwarding each print
 * result code unchanged to the listener supplied at construction.
 */
package com.dorsaza.upos.sdk.action.printer;

import android.os.RemoteException;

import com.dorsaza.upos.sdk.printer.OnPrintResultListener;
import com.dorsaza.upos.uapi.device.printer.OnPrintListener$Stub;

class StartPrintAction$OnPrintListenerImpl extends OnPrintListener$Stub {
    private OnPrintResultListener listener = null;
    final StartPrintAction printAction;
    
    public StartPrintAction$OnPrintListenerImpl(StartPrintAction printAction, OnPrintResultListener printResultListener) {
        this.printAction = printAction;
        this.listener = printResultListener;
    }
    
    @Override
    public void onPrintResult(final int n) throws RemoteException {
        // Called on the thread that delivers the binder call; a null listener would throw
        // NullPointerException.
        this.listener.onPrintResult(n);
    }
}
