package com.dorsaza.upos.sdk.network;

import android.os.Handler;
import android.os.Looper;

/**
 * A wrapper of OnOpenNetworkListener that delivers the callback on the main thread
 */
public class OnOpenNetworkListenerWrapper implements OnOpenNetworkListener {
	private Handler mHandler = null;
	private OnOpenNetworkListener mListener = null;

	public OnOpenNetworkListenerWrapper(OnOpenNetworkListener listener) {
		this.mListener = listener;
		// Bound to the main looper regardless of the constructing thread, so delivery never runs
		// on the caller's thread.
		this.mHandler = new Handler(Looper.getMainLooper());
	}

	public void onOpenResult(final int ret) {
		// post returns at once, and the wrapped listener runs later on the main thread.
		mHandler.post(new Runnable() {
			public void run() {
				mListener.onOpenResult(ret);
			}
		});
	}
}
