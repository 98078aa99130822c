/*
 * Forwards the recover result of CashServiceEntry.cashRecover to the JavaScript context registered
 * under this listener and consumes that registration. The callback array holds one element: null
 * for result code 0, otherwise the error object the entry builds from the code. For example, code
 * 3 gives [error object for 3 with "CashRecover failed"].
 */
package com.dorsaza.upos.sdk.plugin;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashRecoverListener;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 重新将箱内的钞回收到钞盒回调
 */
class CashServiceEntry$OnCashRecoverListenerImpl extends OnCashRecoverListener.Stub {
    final CashServiceEntry entry;

    CashServiceEntry$OnCashRecoverListenerImpl(CashServiceEntry entry) {
        this.entry = entry;
    }

    @Override
    public void status(int resultCode) throws RemoteException {
        JsCallbackContext jsContext = entry.findContext(this);
        entry.unregisterContext(this);
        if (jsContext != null) {
            JSONArray results = new JSONArray();
            JSONObject resultObj = null;
            if (resultCode != 0) {
                Log.e("CashServiceEntry", "CashRecover failed");
                resultObj = entry.createResultObject(resultCode, "CashRecover failed");
            }
            results.put(resultObj);
            jsContext.sendCallback(results);
        } else {
            Log.i("CashServiceEntry", "jsContext is null");
        }
    }
}
