package com.dorsaza.upos.sdk.externalEquipment;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands each signature result to the caller's listener on the main thread.
 */
class SignListenerAdapter implements OnSignListener {
	final OnSignListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	SignListenerAdapter(OnSignListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(int retCode, byte[] data) {
		handler.post(new SignResultRunnable(this, retCode, data));
	}
}
