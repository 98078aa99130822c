/*
 * No-op PIN pad listener: both callbacks ignore their arguments, and asBinder returns null, so no
 * binder represents this object.
 */
package com.dorsaza.upos.uapi.device.pinpad;

import android.os.IBinder;
import android.os.RemoteException;

public class OnPinPadInputListener$Default implements OnPinPadInputListener {
    public void onInputResult(int retval, byte[] pinBlock) throws RemoteException {
    }

    public void onSendKey(byte key) throws RemoteException {
    }

    public IBinder asBinder() {
        return null;
    }
}
