package com.garvanex.update;

import android.content.Context;

/**
 * Callback half of miniInstall: passes the store's answers to the listener. The end of the install, or
 * an error state, ends the job and unbinds.
 */
class UpdateHelper$11 extends IUpdateCallbackImpl {
    private final UpdateListener listener;

    UpdateHelper$11(Context context, UpdateListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onCheckUpdateResult(String packageName, int code, String info) {
        this.listener.onCheckUpdateResult(packageName, code, info);
    }

    @Override
    public void onProgress(String packageName, int progress) {
        this.listener.onProgress(packageName, progress);
    }

    @Override
    public void onStateChanged(String packageName, int state) {
        this.listener.onStateChanged(packageName, state);
        if (state < 0 || state == STATE_INSTALL_END)
            this.unbindService();
    }
}
