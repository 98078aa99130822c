package com.garvanex.update;

import android.content.Context;

class UpdateHelper$8 implements IUpdateCallbackImpl$IUpdateCallbackImplListener {
    private final Context context;
    private final String appKey;
    private final String packageName;
    private final IUpdateCallbackImpl impl;

    UpdateHelper$8(Context context, String appKey, String packageName,
            IUpdateCallbackImpl impl) {
        this.context = context;
        this.appKey = appKey;
        this.packageName = packageName;
        this.impl = impl;
    }

    @Override
    public void onBinded(IAppUpdate update) {
        try {
            // This is the install counterpart. Stores above version 108 get install_v2 with the
            // caller and appKey; older ones get install with the target package only. Exceptions
            // are logged, not reported to the listener.
            if (UpdateHelper.isV2(this.context))
                update.install_v2(this.context.getPackageName(), this.appKey, this.packageName, this.impl);
            else
                update.install(this.packageName, this.impl);
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("UpdateHelper", "call install exception:" + e.toString());
        }
    }

}
