/*
 * Wraps a status listener so that each onStatus call, made from any thread, is posted to a Handler
 * on the main looper and delivered there.
 */
package com.dorsaza.upos.sdk.system;

import android.os.Handler;
import android.os.Looper;

public class OnServiceStatusListenerWrapper implements OnServiceStatusListener{
	private OnServiceStatusListener mListener;
	private Handler mHandler;

	public OnServiceStatusListenerWrapper(OnServiceStatusListener listener){
		mListener = listener;
		mHandler = new Handler(Looper.getMainLooper()); // 始终使用主线程的looper
	}

	@Override
	public void onStatus(final int status) {
		mHandler.post(new Runnable() {
			@Override
			public void run() { // 在主线程回调监听者
				// status is captured as final, so each posted Runnable delivers the value from its
				// own call.
				mListener.onStatus(status);
			}
		});
	}
}
