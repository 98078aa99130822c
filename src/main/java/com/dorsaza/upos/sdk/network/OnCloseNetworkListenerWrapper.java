package com.dorsaza.upos.sdk.network;

import android.os.Handler;
import android.os.Looper;

/**
 * A wrapper of OnCloseNetworkListener that delivers the callback on the main thread
 */
public class OnCloseNetworkListenerWrapper implements OnCloseNetworkListener {
	private Handler mHandler = null;
	private OnCloseNetworkListener mListener = null;

	public OnCloseNetworkListenerWrapper(OnCloseNetworkListener listener) {
		this.mListener = listener;
		// Bound to the main looper regardless of the constructing thread, so delivery never runs
		// on the caller's thread.
		this.mHandler = new Handler(Looper.getMainLooper());
	}

	public void onCloseResult(final int ret) {
		// post returns at once, and the wrapped listener runs later on the main thread.
		mHandler.post(new Runnable() {
			public void run() {
				mListener.onCloseResult(ret);
			}
		});
	}
}
