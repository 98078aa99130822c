/*
 * Receives the status reply of the request sent by CashServiceEntry.closeDeviceAlarm and forwards
 * it to the JavaScript context registered under this listener, consuming that registration. Status
 * 0 yields [null, {"timeOut": pTimeOut}]; for example, status 0 with timeout 30 gives [null,
 * {"timeOut":30}]. Any other status yields [error object built from the status, null].
 */
package com.dorsaza.upos.sdk.plugin;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnAlarmListerner;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关闭设备报警回调
 */
class CashServiceEntry$OnAlarmListernerImpl extends OnAlarmListerner.Stub {
    final CashServiceEntry entry;

    CashServiceEntry$OnAlarmListernerImpl(CashServiceEntry entry) {
        this.entry = entry;
    }

    @Override
    public void status(int curstatus, int pTimeOut) throws RemoteException {
        JsCallbackContext jsContext = entry.findContext(this);
        entry.unregisterContext(this);
        if (jsContext != null) {
            try {
                JSONArray results = new JSONArray();
                JSONObject resultObj = null;
                JSONObject resultStatus = null;
                if (curstatus == 0) {
                    resultStatus = new JSONObject();
                    Log.i("CashServiceEntry", "CashRecover success");
                    resultStatus.put("timeOut", pTimeOut);
                } else {
                    Log.e("CashServiceEntry", "CashRecover failed");
                    resultObj = entry.createResultObject(curstatus, "CashRecover failed");
                    resultStatus = null;
                }
                results.put(resultObj);
                results.put(resultStatus);
                // If building the JSON throws, the exception is only printed and no callback
                // reaches the caller.
                jsContext.sendCallback(results);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("CashServiceEntry", "jsContext is null");
        }
    }
}
