/*
 * An OnDetectedListener that does nothing: onDetected ignores its Bundle, and asBinder returns
 * null because no Binder object backs it.
 */
package com.dorsaza.upos.uapi.device.facecamera;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public class OnDetectedListener$Default implements OnDetectedListener
{
    @Override
    public void onDetected(final Bundle bundle) throws RemoteException {
    }
    
    @Override
    public IBinder asBinder() {
        return null;
    }
}
