package com.garvanex.update;

import android.content.Context;

/**
 * Sends the mini-package download once the update service is bound. The caller's own package name
 * goes first, followed by miniPack, appKey and the target packageName.
 */
class UpdateHelper$10 implements IUpdateCallbackImpl$IUpdateCallbackImplListener {
    private final Context context;
    private final String miniPack;
    private final String appKey;
    private final String packageName;
    private final boolean autoInstall;
    private final IUpdateCallbackImpl impl;

    UpdateHelper$10(Context context, String miniPack, String appKey,
            String packageName, boolean autoInstall, IUpdateCallbackImpl impl) {
        this.context = context;
        this.miniPack = miniPack;
        this.appKey = appKey;
        this.packageName = packageName;
        this.autoInstall = autoInstall;
        this.impl = impl;
    }

    @Override
    public void onBinded(IAppUpdate update) {
        try {
            // The result goes to the static retMiniDown. A failure is only logged, and the
            // listener gets no call from here.
            UpdateHelper.retMiniDown = update.download_mini(this.context.getPackageName(), this.miniPack, this.appKey, this.packageName, this.autoInstall, this.impl);
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("UpdateHelper", "call download exception:" + e.toString());
        }
    }
}
