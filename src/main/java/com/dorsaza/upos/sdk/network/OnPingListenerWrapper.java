package com.dorsaza.upos.sdk.network;

import android.os.Handler;
import android.os.Looper;

/**
 * A wrapper of OnPingListener that delivers the callback on the main thread
 */
public class OnPingListenerWrapper implements OnPingListener {
	private Handler mHandler = null;
	private OnPingListener mListener = null;

	public OnPingListenerWrapper(OnPingListener listener) {
		this.mListener = listener;
		// Always the main looper, so onPingResult is delivered on the main thread.
		this.mHandler = new Handler(Looper.getMainLooper());
	}

	public void onPingResult(final int ret) {
		// Asynchronous: the caller returns before the wrapped listener runs.
		mHandler.post(new Runnable() {
			public void run() {
				mListener.onPingResult(ret);
			}
		});
	}
}
