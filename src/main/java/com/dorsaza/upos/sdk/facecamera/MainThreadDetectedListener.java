/*
 * Wraps an OnDetectedListener so that each onDetected result is posted to the main looper's
 * Handler and delivered there by DetectedCallbackRunnable.
 */
package com.dorsaza.upos.sdk.facecamera;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class MainThreadDetectedListener implements OnDetectedListener {
    private Handler handler;
    OnDetectedListener listener;

    public MainThreadDetectedListener(OnDetectedListener listener){
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDetected(Bundle result) {
        // A null wrapped listener drops results instead of posting them.
        if(listener != null){
            handler.post(new DetectedCallbackRunnable(this,result));
        }
    }
}
