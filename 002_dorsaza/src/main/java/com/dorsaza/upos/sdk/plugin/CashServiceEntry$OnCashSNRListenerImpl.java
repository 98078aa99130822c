/*
 * Forwards the serial-number reply of CashServiceEntry.getCashSnr to the JavaScript context
 * registered under this listener, consuming that registration. The callback is a two-element
 * array: null or an error object from the entry, followed by the CrownList string as received. For
 * example, code 0 with list "A1,B2" gives [null, "A1,B2"].
 */
package com.dorsaza.upos.sdk.plugin;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashSNRListener;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取冠字号回调
 */
class CashServiceEntry$OnCashSNRListenerImpl extends OnCashSNRListener.Stub {
    final CashServiceEntry entry;

    CashServiceEntry$OnCashSNRListenerImpl(CashServiceEntry entry) {
        this.entry = entry;
    }

    @Override
    public void showResult(int ret, String CrownList) throws RemoteException {
        JsCallbackContext jsContext = entry.findContext(this);
        entry.unregisterContext(this);
        if (jsContext != null) {
            try {
                JSONArray results = new JSONArray();
                JSONObject resultObj = null;
                JSONObject resultStatus = null;
                Log.e("CashServiceEntry", "CashSNR code:" + ret);
                if (ret != 0) {
                    Log.e("CashServiceEntry", "CashSNR failed");
                    resultObj = entry.createResultObject(ret, "get cash SNR fail");
                    resultStatus = null;
                } else {
                    resultStatus = new JSONObject();
                    resultStatus.put("CrownList", CrownList);
                    Log.i("CashServiceEntry", "get cash SNR success");
                }
                results.put(resultObj);
                // The second slot is the CrownList string itself and is sent for every code; a
                // null string leaves that slot null.
                results.put(CrownList);
                jsContext.sendCallback(results);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("CashServiceEntry", "jsContext is null");
        }
    }
}
