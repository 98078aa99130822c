/*
 * No-op OnDialListener: onConnectResult ignores the status and asBinder returns null.
 */
package com.dorsaza.upos.uapi.device.modem;

import android.os.IBinder;
import android.os.RemoteException;

public class OnDialListener$Default implements OnDialListener {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onConnectResult(int status) throws RemoteException {
    }
}
