package com.dorsaza.upos.sdk.atm.cashservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service side of IATMDevice_Service. The constructor registers this object under the descriptor,
 * so same-process lookups get it directly.
 */
public abstract class IATMDevice_Service$Stub extends Binder implements IATMDevice_Service {
    static final String DESCRIPTOR = "com.dorsaza.upos.sdk.atm.cashservice.aidl.IATMDevice_Service";

    public IATMDevice_Service$Stub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IATMDevice_Service asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IATMDevice_Service) {
            return (IATMDevice_Service) local;
        }
        return null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
