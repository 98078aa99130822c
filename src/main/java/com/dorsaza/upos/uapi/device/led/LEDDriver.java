package com.dorsaza.upos.uapi.device.led;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of LEDDriver; LEDDriver$Stub is the service side, LEDDriver$Stub$Proxy the caller side.
 */
public interface LEDDriver extends IInterface {
    void setLed(int ledNumber, boolean state) throws RemoteException;
}
