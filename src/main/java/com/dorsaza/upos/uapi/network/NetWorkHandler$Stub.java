package com.dorsaza.upos.uapi.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service side of NetWorkHandler. The constructor registers this object under the descriptor,
 * so same-process lookups get it directly.
 */
public abstract class NetWorkHandler$Stub extends Binder implements NetWorkHandler {
    static final String DESCRIPTOR = "com.dorsaza.upos.uapi.network.NetWorkHandler";

    public NetWorkHandler$Stub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    public static NetWorkHandler asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof NetWorkHandler) {
            return (NetWorkHandler) local;
        }
        return null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
