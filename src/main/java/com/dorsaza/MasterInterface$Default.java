/*
 * No-op MasterInterface where update always returns 0 and asBinder returns null.
 */
package com.dorsaza;

import android.os.IBinder;
import android.os.RemoteException;

public class MasterInterface$Default implements MasterInterface {
    @Override
    public int update(UpdateStateListener listener) throws RemoteException {
        return 0;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
