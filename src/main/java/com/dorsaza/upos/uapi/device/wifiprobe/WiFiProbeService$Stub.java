package com.dorsaza.upos.uapi.device.wifiprobe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service side of WiFiProbeService. The constructor registers this object under the descriptor,
 * so same-process lookups get it directly.
 */
public abstract class WiFiProbeService$Stub extends Binder implements WiFiProbeService
{
    static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.wifiprobe.WiFiProbeService";

    public WiFiProbeService$Stub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    public static WiFiProbeService asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof WiFiProbeService) {
            return (WiFiProbeService)local;
        }
        return null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
