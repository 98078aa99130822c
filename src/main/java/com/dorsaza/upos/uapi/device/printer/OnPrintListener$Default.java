/*
 * No-op print listener: onPrintResult ignores its code, and asBinder returns null, so the object
 * carries no binder.
 */
package com.dorsaza.upos.uapi.device.printer;

import android.os.IBinder;
import android.os.RemoteException;

public class OnPrintListener$Default implements OnPrintListener {
    public void onPrintResult(int retval) throws RemoteException {
    }

    public IBinder asBinder() {
        return null;
    }
}
