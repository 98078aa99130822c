/*
 * Client side of the LEDDriver binder call: setLed packs the LED number and state into a Parcel,
 * sends transaction code 1 through the wrapped IBinder, and reads back any exception the service
 * wrote. If the remote does not handle the code and a default implementation is registered, the
 * call goes to that default instead.
 */
package com.dorsaza.upos.uapi.device.led;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class LEDDriver$Stub$Proxy implements LEDDriver {
    private IBinder remote;
    /**
     * Shared by all proxies and set only through LEDDriver$Stub.setDefaultImpl.
     */
    public static LEDDriver sDefaultImpl;

    LEDDriver$Stub$Proxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return "com.dorsaza.upos.uapi.device.led.LEDDriver";
    }

    @Override
    public void setLed(int ledNumber, boolean state) throws RemoteException {
        boolean stateValue = true;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.dorsaza.upos.uapi.device.led.LEDDriver");
            _data.writeInt(ledNumber);
            if (!state) {
                stateValue = false;
            }
            _data.writeInt(stateValue ? 1 : 0);
            if (this.remote.transact(1, _data, _reply, 0) || LEDDriver$Stub.getDefaultImpl() == null) {
                _reply.readException();
                return;
            }
            LEDDriver$Stub.getDefaultImpl().setLed(ledNumber, state);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
