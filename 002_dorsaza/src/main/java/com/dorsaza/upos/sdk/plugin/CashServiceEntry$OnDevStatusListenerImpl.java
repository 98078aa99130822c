/*
 * Forwards the device-status reply of CashServiceEntry.getDevStatus to the JavaScript context
 * registered under this listener, consuming that registration. Success is judged only by the
 * bundle. A non-empty bundle becomes [null, object of its entries]; a null or empty one becomes
 * [error object with code -1, null].
 */
package com.dorsaza.upos.sdk.plugin;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnDevStatusListener;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备状态回调
 */
class CashServiceEntry$OnDevStatusListenerImpl extends OnDevStatusListener.Stub {
    final CashServiceEntry entry;

    CashServiceEntry$OnDevStatusListenerImpl(CashServiceEntry entry) {
        this.entry = entry;
    }

    @Override
    public void showResult(Bundle bundle) throws RemoteException {
        JsCallbackContext jsContext = entry.findContext(this);
        entry.unregisterContext(this);
        if (jsContext != null) {
            try {
                JSONArray results = new JSONArray();
                JSONObject resultObj = null;
                JSONObject resultDateObject = null;
                if (bundle != null && !bundle.isEmpty()) {
                    resultDateObject = new JSONObject();
                    for (String key : bundle.keySet()) {
                        // Bundle.getString returns null for a value that is not a String, and
                        // JSONObject drops a null value, so such keys are left out. For example, a
                        // bundle with "door" as the string "1" and "count" as the int 5 yields
                        // {"door":"1"}.
                        resultDateObject.put(key, bundle.getString(key));
                    }
                } else {
                    Log.e("CashServiceEntry", "get Dev Status failed");
                    resultObj = entry.createResultObject(-1, "get Dev Status fail");
                    resultDateObject = null;
                }
                results.put(resultObj);
                results.put(resultDateObject);
                jsContext.sendCallback(results);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("CashServiceEntry", "jsContext is null");
        }
    }
}
