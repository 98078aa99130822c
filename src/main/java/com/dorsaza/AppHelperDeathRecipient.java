/*
 * When the remote pay service's process dies, reports the current transaction as failed to
 * AppHelper's callback. It then clears every static transaction field on AppHelper, down to the
 * service reference.
 */
package com.dorsaza;

import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

class AppHelperDeathRecipient implements IBinder.DeathRecipient {
    public void binderDied() {
        if (AppHelper.payHelper == null) {
            return;
        }
        // Detaches this recipient from the binder before the shared fields are cleared.
        AppHelper.payHelper.asBinder().unlinkToDeath(AppHelper.deathRecipient, 0);
        JSONObject result = new JSONObject();
        try {
            result.put("appName", AppHelper.appName);
            result.put("transId", AppHelper.transId);
            // The callback receives -3 for this case, together with a fixed Chinese message.
            result.put("resultCode", -3);
            result.put("resultMsg", "交易异常，请查询交易明细");
            if (AppHelper.transCallback != null) {
                AppHelper.transCallback.onEnd(result.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppHelper.context = null;
        AppHelper.appName = null;
        AppHelper.transId = null;
        AppHelper.transData = null;
        AppHelper.transResult = null;
        AppHelper.transCallback = null;
        AppHelper.payHelper = null;
    }
}
