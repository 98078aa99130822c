/*
 * Forwards the cash-taken check started by CashServiceEntry.cashGettedStatus to the registered
 * JavaScript context and consumes that registration. The callback is a one-element array: null
 * when the status is 0, otherwise an error object built from the status. None of the calls here
 * throws a checked JSON exception, so unlike the sibling listeners it needs no catch block.
 */
package com.dorsaza.upos.sdk.plugin;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashGettedLinstener;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检测钞票是否被取走回调
 */
class CashServiceEntry$OnCashGettedLinstenerImpl extends OnCashGettedLinstener.Stub {
    private static final String LOG_TAG = "OnCashIsGetedListenerImpl";
    final CashServiceEntry entry;

    CashServiceEntry$OnCashGettedLinstenerImpl(CashServiceEntry entry) {
        this.entry = entry;
    }

    @Override
    public void gettedStatus(int curstatus) throws RemoteException {
        JsCallbackContext jsContext = entry.findContext(this);
        entry.unregisterContext(this);

        if (jsContext != null) {
            JSONArray results = new JSONArray();
            JSONObject resultObj = null;
            if (curstatus != 0) {
                Log.e(LOG_TAG, "CashGetted failed");
                resultObj = entry.createResultObject(curstatus, "cash is not get");
            } else {
                Log.i(LOG_TAG, "cash is Getted");
            }
            results.put(resultObj);
            jsContext.sendCallback(results);
        } else {
            Log.i(LOG_TAG, "jsContext is null");
        }
    }
}
