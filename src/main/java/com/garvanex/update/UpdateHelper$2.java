package com.garvanex.update;

import android.content.Context;

class UpdateHelper$2 implements IUpdateCallbackImpl$IUpdateCallbackImplListener {
    private final Context context;
    private final String packageName;
    private final IUpdateCallbackImpl impl;

    UpdateHelper$2(Context context, String packageName,
            IUpdateCallbackImpl impl) {
        this.context = context;
        this.packageName = packageName;
        this.impl = impl;
    }

    @Override
    public void onBinded(IAppUpdate update) {
        try {
            // Newer stores also get the caller's package name. The legacy checkUpdate gets only
            // the target package. Exceptions are only logged.
            if (UpdateHelper.isV2(this.context))
                update.checkUpdate_v2(this.context.getPackageName(), this.packageName, this.impl);
            else
                update.checkUpdate(this.packageName, this.impl);
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("UpdateHelper", "call checkUpdate exception:" + e.toString());
        }
    }
}
