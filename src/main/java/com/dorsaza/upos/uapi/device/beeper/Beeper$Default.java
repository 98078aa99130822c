/*
 * A Beeper that does nothing: beep ignores its argument, and asBinder returns null because no
 * Binder object backs this instance.
 */
package com.dorsaza.upos.uapi.device.beeper;

import android.os.IBinder;
import android.os.RemoteException;

public class Beeper$Default implements Beeper
{
    @Override
    public void beep(final int n) throws RemoteException {
    }
    
    @Override
    public IBinder asBinder() {
        return null;
    }
}
