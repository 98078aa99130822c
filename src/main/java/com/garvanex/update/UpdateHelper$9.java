package com.garvanex.update;

import android.content.Context;

/**
 * Callback half of miniDownload: passes the store's answers to the listener. The job ends, and
 * unbinds, at the end of the download, or with autoInstall at the end of the install, or on an
 * error state.
 */
class UpdateHelper$9 extends IUpdateCallbackImpl {
    private final UpdateListener listener;
    private final boolean autoInstall;

    UpdateHelper$9(Context context, UpdateListener listener, boolean autoInstall) {
        super(context);
        this.listener = listener;
        this.autoInstall = autoInstall;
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
        if (state < 0 || state == (this.autoInstall ? STATE_INSTALL_END : STATE_DOWNLOAD_END))
            this.unbindService();
    }
}
