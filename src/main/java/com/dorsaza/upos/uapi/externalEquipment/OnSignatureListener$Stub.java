package com.dorsaza.upos.uapi.externalEquipment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Receiving side of OnSignatureListener. The constructor registers this object under the descriptor,
 * so same-process lookups get it directly.
 */
public abstract class OnSignatureListener$Stub extends Binder implements OnSignatureListener {
	static final String DESCRIPTOR = "com.dorsaza.upos.uapi.externalEquipment.OnSignatureListener";

	public OnSignatureListener$Stub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static OnSignatureListener asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof OnSignatureListener) {
			return (OnSignatureListener) local;
		}
		return null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
