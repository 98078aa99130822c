/*
 * No-op OnTaskStaListener: getWiFiProbeOfSta ignores station, info and time, and asBinder returns
 * null, so no Binder stands behind it.
 */
package com.dorsaza.upos.uapi.device.wifiprobe;

import android.os.IBinder;
import android.os.RemoteException;

public class OnTaskStaListener$Default implements OnTaskStaListener
{
    @Override
    public void getWiFiProbeOfSta(final String station, final String info, final long time) throws RemoteException {
    }
    
    @Override
    public IBinder asBinder() {
        return null;
    }
}
