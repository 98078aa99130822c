package com.garvanex.update;

import android.content.Context;

class UpdateHelper$6 implements IUpdateCallbackImpl$IUpdateCallbackImplListener {
    private final Context context;
    private final String appKey;
    private final String packageName;
    private final boolean autoInstall;
    private final IUpdateCallbackImpl impl;

    UpdateHelper$6(Context context, String appKey, String packageName,
            boolean autoInstall, IUpdateCallbackImpl impl) {
        this.context = context;
        this.appKey = appKey;
        this.packageName = packageName;
        this.autoInstall = autoInstall;
        this.impl = impl;
    }

    @Override
    public void onBinded(IAppUpdate update) {
        try {
            // Same branching as UpdateHelper$4 but without a network-type option. No result is
            // stored. The legacy path drops appKey and the caller's package name.
            if (UpdateHelper.isV2(this.context))
                update.download_v2(this.context.getPackageName(), this.appKey, this.packageName, this.autoInstall, this.impl);
            else
                update.download(this.packageName, this.autoInstall, this.impl);
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("UpdateHelper", "call download exception:" + e.toString());
        }
    }
}
