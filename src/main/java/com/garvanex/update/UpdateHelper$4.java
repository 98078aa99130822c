package com.garvanex.update;

import android.content.Context;

class UpdateHelper$4 implements IUpdateCallbackImpl$IUpdateCallbackImplListener {

    private final Context context;
    private final boolean checkNetworkType;
    private final String appKey;
    private final String packageName;
    private final boolean autoInstall;
    private final IUpdateCallbackImpl impl;

    UpdateHelper$4(Context context, boolean checkNetworkType, String appKey,
            String packageName, boolean autoInstall, IUpdateCallbackImpl impl) {
        this.context = context;
        this.checkNetworkType = checkNetworkType;
        this.appKey = appKey;
        this.packageName = packageName;
        this.autoInstall = autoInstall;
        this.impl = impl;
    }

    @Override
    public void onBinded(IAppUpdate update) {
        try {
            // isV2 is checked on every bind, so a store upgrade between calls switches the API.
            // Only the download_checkNetworkType branch writes UpdateHelper.ret; the others leave
            // it unchanged. The legacy download takes neither appKey nor the caller's package.
            if (UpdateHelper.isV2(this.context)) {
                if (!this.checkNetworkType)
                    UpdateHelper.ret = update.download_checkNetworkType(this.context.getPackageName(), this.appKey, this.packageName, this.autoInstall, this.checkNetworkType, this.impl);
                else
                    update.download_v2(this.context.getPackageName(), this.appKey, this.packageName, this.autoInstall, this.impl);
            } else
                update.download(this.packageName, this.autoInstall, this.impl);
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("UpdateHelper", "call download exception:" + e.toString());
        }
    }
}
