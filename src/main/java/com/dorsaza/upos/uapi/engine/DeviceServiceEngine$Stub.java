package com.dorsaza.upos.uapi.engine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service side of DeviceServiceEngine. The constructor registers this object under the descriptor,
 * so same-process lookups get it directly.
 */
public abstract class DeviceServiceEngine$Stub extends Binder implements DeviceServiceEngine {
	static final String DESCRIPTOR = "com.dorsaza.upos.uapi.engine.DeviceServiceEngine";

	public DeviceServiceEngine$Stub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static DeviceServiceEngine asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof DeviceServiceEngine) {
			return (DeviceServiceEngine) local;
		}
		return null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
