/*
 * Adapts the scan callback arriving over binder (an OnScannedListener stub) to the SDK's
 * OnScanListener, passing each result code and data array unchanged to the listener given at
 * construction.
 */
package com.dorsaza.upos.sdk.action.scanner;

import android.os.RemoteException;

import com.dorsaza.upos.sdk.scanner.OnScanListener;
import com.dorsaza.upos.uapi.device.scanner.OnScannedListener;

class StartScanAction$OnScannedListenerImpl extends OnScannedListener.Stub {
    private OnScanListener listener = null;
    final StartScanAction scanAction;
    
    public StartScanAction$OnScannedListenerImpl(final StartScanAction scanAction, final OnScanListener listener) {
        this.scanAction = scanAction;
        this.listener = listener;
    }
    
    @Override
    public void onScanResult(final int n, final byte[] array) throws RemoteException {
        // Runs on the thread that delivers the binder call, so the SDK listener must be ready for
        // calls off the main thread; a null listener throws NullPointerException here.
        this.listener.onScanResult(n, array);
    }
}
