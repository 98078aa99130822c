/*
 * No-op UpdateStateListener where onStateChange ignores the state and asBinder returns null.
 */
package com.dorsaza;

import android.os.IBinder;
import android.os.RemoteException;

public class UpdateStateListener$Default implements UpdateStateListener {
    @Override
    public void onStateChange(int state) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
