/*
 * Runnable that hands a finished-transaction message to AppHelper's current callback, but only if
 * one is still set when it runs.
 */
package com.dorsaza;

class EndCallbackRunner implements Runnable {
    final AppHelper.TransProcessListener outer;
    private final String message;

    EndCallbackRunner(AppHelper.TransProcessListener outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        if (AppHelper.transCallback != null) {
            AppHelper.transCallback.onEnd(this.message);
        }

    }
}
