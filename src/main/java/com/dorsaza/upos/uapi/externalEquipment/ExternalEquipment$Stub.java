package com.dorsaza.upos.uapi.externalEquipment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service side of ExternalEquipment. The constructor registers this object under the descriptor,
 * so same-process lookups get it directly.
 */
public abstract class ExternalEquipment$Stub extends Binder implements ExternalEquipment {
	static final String DESCRIPTOR = "com.dorsaza.upos.uapi.externalEquipment.ExternalEquipment";

	public ExternalEquipment$Stub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static ExternalEquipment asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof ExternalEquipment) {
			return (ExternalEquipment) local;
		}
		return null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
