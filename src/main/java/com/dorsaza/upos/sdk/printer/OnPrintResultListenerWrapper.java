/*
 * Forwards each print result to a wrapped listener on the Android main thread instead of the
 * thread that reported it.
 */
package com.dorsaza.upos.sdk.printer;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程回调打印结果
 */
public class OnPrintResultListenerWrapper implements OnPrintResultListener {

    private OnPrintResultListener mListener;
    private Handler mHandler;

    public OnPrintResultListenerWrapper(OnPrintResultListener listener) {
        mListener = listener;
        // The handler is bound to the main looper, so the wrapper can be built on any thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onPrintResult(final int retCode) {
        // Posting returns at once; the wrapped listener runs later, queued with other main-thread
        // work.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onPrintResult(retCode);
            }
        });
    }
}
