/*
 * Reports a failed end of the current transaction to the registered callback when the remote
 * service's process dies. It then clears the session state held in AppHelper's static fields so
 * that no stale session outlives the service.
 */
package com.dorsaza;

import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

class BinderDeathHandler implements IBinder.DeathRecipient {
    BinderDeathHandler() {
    }

    public void binderDied() {
        // Returns early when no service is held, for example after an earlier call has already
        // cleared it.
        if (AppHelper.remoteService == null) {
            return;
        }
        // Unlinks from the dying binder first so that no further death notice arrives for it.
        AppHelper.remoteService.asBinder().unlinkToDeath(AppHelper.deathRecipient, 0);
        JSONObject result = new JSONObject();
        try {
            result.put("appName", AppHelper.appName);
            result.put("transId", AppHelper.transId);
            // A fixed code of -3 with a fixed message, tagged with the session's appName and
            // transId.
            result.put("resultCode", -3);
            result.put("resultMsg", "交易异常，请查询交易明细");
            if (AppHelper.transactionCallback != null) {
                AppHelper.transactionCallback.onEnd(result.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppHelper.sessionContext = null;
        AppHelper.appName = null;
        AppHelper.transId = null;
        AppHelper.sessionRequest = null;
        AppHelper.sessionExtras = null;
        AppHelper.transactionCallback = null;
        AppHelper.remoteService = null;
    }
}
