package com.dorsaza.upos.uapi.device.wifiprobe;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface of the device service's WiFiProbeService.
 */
public interface WiFiProbeService extends IInterface {
}
