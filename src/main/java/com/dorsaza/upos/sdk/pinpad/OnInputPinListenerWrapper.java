/*
 * Wraps an OnInputPinListener so that both callbacks run on the Android main thread, whichever
 * thread calls them, by posting them to a main-looper Handler.
 */
package com.dorsaza.upos.sdk.pinpad;

import android.os.Handler;
import android.os.Looper;

public class OnInputPinListenerWrapper implements OnInputPinListener {
    private OnInputPinListener mListener = null;
    private Handler mHandler = null;

    public OnInputPinListenerWrapper(OnInputPinListener l) {
        mListener = l;
        // The Handler is bound to the main looper rather than the creating thread's looper, so the
        // wrapper can be built off the main thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onInputKey(final byte key) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onInputKey(key);
            }
        });
    }

    @Override
    public void onPinResult(final int ret, final byte[] pinData) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onPinResult(ret, pinData);
            }
        });
    }

}
