package com.dorsaza.upos.sdk.multipleAppPrinter;

import android.os.Handler;
import android.os.Looper;

/**
 * 适配器: hands the print result to the app's listener on the main thread.
 */
class PrintListenerAdapter implements OnMultiAppPrintResultListener {
	/** The app's listener; PrintResultRunnable calls it. */
	final OnMultiAppPrintResultListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	PrintListenerAdapter(OnMultiAppPrintResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPrintResult(int code) {
		handler.post(new PrintResultRunnable(this, code));
	}
}
