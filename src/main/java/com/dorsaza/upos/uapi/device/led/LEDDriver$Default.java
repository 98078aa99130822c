/*
 * No-op LEDDriver: asBinder returns null and setLed ignores its arguments, so no device is
 * touched.
 */
package com.dorsaza.upos.uapi.device.led;

import android.os.IBinder;
import android.os.RemoteException;

public class LEDDriver$Default implements LEDDriver {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void setLed(int ledNumber, boolean state) throws RemoteException {
    }
}
