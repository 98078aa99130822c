/*
 * Wraps a ScanListener so its scan callback runs on the main thread, whichever thread delivers the
 * result.
 */
package com.dorsaza.upos.sdk.network;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * A wrapper of ScanListener that delivers the callback on the main thread
 */
public class ScanListenerWrapper implements ScanListener {
	private Handler mHandler = null;
	private ScanListener mListener = null;

	public ScanListenerWrapper(ScanListener listener) {
		this.mListener = listener;
		this.mHandler = new Handler(Looper.getMainLooper());
	}

	public void onScanWifiResult(final int ret, final List<WifiSpotEntity> list) {
		// Posting returns at once; the wrapped listener runs later on the main looper and receives
		// the same list reference.
		mHandler.post(new Runnable() {
			public void run() {
				mListener.onScanWifiResult(ret, list);
			}
		});
	}
}
