/*
 * Delivers one detection result to the listener held by a MainThreadDetectedListener, reading the
 * wrapper's listener field when it runs rather than when it was created.
 */
package com.dorsaza.upos.sdk.facecamera;

import android.os.Bundle;

class DetectedCallbackRunnable implements Runnable {
    private final Bundle result;
    final MainThreadDetectedListener wrapper;

    DetectedCallbackRunnable(MainThreadDetectedListener wrapper, Bundle result) {
        this.wrapper = wrapper;
        this.result = result;
    }

    @Override
    public void run() {
        wrapper.listener.onDetected(result);
    }

}
