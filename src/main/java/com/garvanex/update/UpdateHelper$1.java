package com.garvanex.update;

import android.content.Context;

/**
 * Callback half of checkUpdate: passes the store's answers to the listener. The check result, or an
 * error state, ends the job and unbinds.
 */
class UpdateHelper$1 extends IUpdateCallbackImpl {
    private final UpdateListener listener;

    UpdateHelper$1(Context context, UpdateListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onCheckUpdateResult(String packageName, int code, String info) {
        this.listener.onCheckUpdateResult(packageName, code, info);
        this.unbindService();
    }

    @Override
    public void onProgress(String packageName, int progress) {
        this.listener.onProgress(packageName, progress);
    }

    @Override
    public void onStateChanged(String packageName, int state) {
        this.listener.onStateChanged(packageName, state);
        if (state < 0)
            this.unbindService();
    }
}
