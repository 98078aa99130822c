/*
 * Decorates a dial listener so each connect result is posted to the Android main looper and
 * delivered there rather than on the reporting thread.
 */
package com.dorsaza.upos.sdk.modem;

import android.os.Handler;
import android.os.Looper;

public class OnModemDialListenerWrapper implements OnModemDialListener {
    private OnModemDialListener mListener;
    private Handler mHandler;

    public OnModemDialListenerWrapper(OnModemDialListener listener) {
	this.mListener = listener;
	mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onConnectResult(final int retCode) {
	// 在主线程回调结果
	mHandler.post(new Runnable() {

	    @Override
	    public void run() {
		mListener.onConnectResult(retCode);
	    }
	});
    }

}
