package com.dorsaza.upos.uapi.device.scanner;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service side of InnerScanner. The constructor registers this object under the descriptor,
 * so same-process lookups get it directly.
 */
public abstract class InnerScanner$Stub extends Binder implements InnerScanner {
	static final String DESCRIPTOR = "com.dorsaza.upos.uapi.device.scanner.InnerScanner";

	public InnerScanner$Stub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	public static InnerScanner asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof InnerScanner) {
			return (InnerScanner) local;
		}
		return null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
