package com.dorsaza.upos.uapi.emv;

import android.os.Binder;
import android.os.IBinder;

/**
 * Receiving side of OnEmvProcessListener: subclass it to get the EMV kernel's callbacks. Only
 * same-process calls reach it.
 */
public abstract class OnEmvProcessListener$Stub extends Binder implements OnEmvProcessListener {
	private static final String DESCRIPTOR = "com.dorsaza.upos.uapi.emv.OnEmvProcessListener";

	public OnEmvProcessListener$Stub() {
		attachInterface(this, DESCRIPTOR);
	}

	public IBinder asBinder() {
		return this;
	}
}
