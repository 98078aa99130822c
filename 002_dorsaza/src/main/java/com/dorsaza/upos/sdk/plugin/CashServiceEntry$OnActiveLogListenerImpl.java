/*
 * Receives the active-log reply from the cash service over a binder stub and forwards it to the
 * JavaScript context that CashServiceEntry.getActiveLog registered under this listener. The reply
 * becomes a two-element JSON array. On success it holds a null error slot and an array of log
 * objects; on failure it holds an error object from the entry and null. The context is looked up
 * and unregistered before the result is built, so this one reply consumes the registration.
 */
package com.dorsaza.upos.sdk.plugin;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnActiveLogListener;
import com.dorsaza.upos.sdk.atm.cashservice.bean.LogObject;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取活动日志回调
 */
class CashServiceEntry$OnActiveLogListenerImpl extends OnActiveLogListener.Stub {
    final CashServiceEntry entry;

    CashServiceEntry$OnActiveLogListenerImpl(CashServiceEntry entry) {
        this.entry = entry;
    }

    @Override
    public void getActiveLog(int resultCode, LogObject[] pLogObjects) throws RemoteException {
        JsCallbackContext jsContext = entry.findContext(this);
        entry.unregisterContext(this);
        if (jsContext != null) {
            try {
                JSONArray results = new JSONArray();
                JSONObject resultObj = null;
                JSONArray resultDate = null;
                if (resultCode == 0) {
                    resultDate = new JSONArray();
                    Log.i("CashServiceEntry", "getActiveLog success");
                    if (pLogObjects != null && pLogObjects.length > 0) {
                        for (int i = 0; i < pLogObjects.length; i++) {
                            resultDate.put(i, pLogObjects[i]);
                        }
                    } else {
                        // An empty or null log list still yields a one-element array holding a
                        // default LogObject, so a successful reply always carries an array.
                        resultDate.put(0, new LogObject());
                    }

                } else {
                    Log.e("CashServiceEntry", "getActiveLog failed");
                    resultObj = entry.createResultObject(resultCode, "getActiveLog failed");
                    resultDate = null;
                }
                results.put(resultObj);
                results.put(resultDate);
                jsContext.sendCallback(results);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.i("CashServiceEntry", "jsContext is null");
        }
    }
}
