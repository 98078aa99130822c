package com.garvanex.update;

import android.content.Context;

/**
 * Sends the mini-package install once bound. The argument order matches UpdateHelper$10, with the
 * caller's package name first.
 */
class UpdateHelper$12 implements IUpdateCallbackImpl$IUpdateCallbackImplListener {
    private final Context context;
    private final String miniPack;
    private final String appKey;
    private final String packageName;
    private final IUpdateCallbackImpl impl;

    UpdateHelper$12(Context context, String miniPack, String appKey,
            String packageName, IUpdateCallbackImpl impl) {
        this.context = context;
        this.miniPack = miniPack;
        this.appKey = appKey;
        this.packageName = packageName;
        this.impl = impl;
    }

    @Override
    public void onBinded(IAppUpdate update) {
        try {
            // The result goes to retMiniInstall. Exceptions are logged, not passed to the
            // listener.
            UpdateHelper.retMiniInstall = update.install_mini(this.context.getPackageName(), this.miniPack, this.appKey, this.packageName, this.impl);
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("UpdateHelper", "call install exception:" + e.toString());
        }
    }
}
