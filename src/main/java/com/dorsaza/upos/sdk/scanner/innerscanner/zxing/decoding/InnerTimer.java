package com.dorsaza.upos.sdk.scanner.innerscanner.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells its listener once, on the main thread, when the given milliseconds have passed since
 * start(), unless shutdown() came first.
 */
public class InnerTimer {
    public interface TimeOutListener {
        void onTimeOut();
    }

    private final TimeOutListener listener;
    private final int timeOut;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable fire = new Runnable() {
        public void run() {
            listener.onTimeOut();
        }
    };

    public InnerTimer(TimeOutListener listener, int timeOut) {
        this.listener = listener;
        this.timeOut = timeOut;
    }

    public void start() {
        handler.removeCallbacks(fire);
        handler.postDelayed(fire, timeOut);
    }

    public void shutdown() {
        handler.removeCallbacks(fire);
    }
}
