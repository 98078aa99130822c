/*
 * No-op OnSwitchListener: swich ignores its arguments, and asBinder returns null, so no Binder
 * stands behind it.
 */
package com.dorsaza.upos.uapi.device.wifiprobe;

import android.os.IBinder;
import android.os.RemoteException;

public class OnSwitchListener$Default implements OnSwitchListener
{
    @Override
    public void swich(final int status, final String info) throws RemoteException {
    }
    
    @Override
    public IBinder asBinder() {
        return null;
    }
}
