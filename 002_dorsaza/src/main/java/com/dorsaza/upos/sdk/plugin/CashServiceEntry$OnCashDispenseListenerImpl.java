/*
 * Forwards the dispense reply from the cash service to the JavaScript context registered by
 * CashServiceEntry.dispense, consuming that registration. Result code 0 produces [null, {"CashSN":
 * serial, "cassetteinfo": [...]}]; any other code produces [error object "dispense failed", null].
 * CashServiceEntry.dispense also calls showResult itself with -1 and null arguments when its
 * amounts cannot be read, and that call takes the failure branch.
 */
package com.dorsaza.upos.sdk.plugin;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashDispenseListener;
import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEINFO;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CashServiceEntry$OnCashDispenseListenerImpl extends OnCashDispenseListener.Stub {
    final CashServiceEntry entry;

    CashServiceEntry$OnCashDispenseListenerImpl(CashServiceEntry entry) {
        this.entry = entry;
    }

    @Override
    public void showResult(int resultCode, String cashSn, CASSETTEINFO[] cassetteinfos) throws RemoteException {
        JsCallbackContext jsContext = entry.findContext(this);
        entry.unregisterContext(this);
        if (jsContext != null) {
            try {
                JSONArray results = new JSONArray();
                JSONObject resultObj = null;
                JSONObject resultDateObject = null;
                if (resultCode == 0) {

                    //所有箱体信息
                    Log.i("CashServiceEntry", "showResult success");
                    resultDateObject = new JSONObject();
                    // JSONObject drops a key whose value is null, so a null serial leaves "CashSN"
                    // out of the object.
                    resultDateObject.put("CashSN", cashSn);
                    JSONArray cashSnInfos = new JSONArray();
                    if (cassetteinfos != null && cassetteinfos.length > 0) {
                        for (int i = 0; i < cassetteinfos.length; i++) {
                            cashSnInfos.put(i, cassetteinfos[i]);
                        }
                    } else {
                        // With no cassette data the list still holds one default CASSETTEINFO
                        // rather than being empty, so the caller always finds at least one entry.
                        cashSnInfos.put(0, new CASSETTEINFO());
                    }
                    resultDateObject.put("cassetteinfo", cashSnInfos);
                } else {
                    Log.e("CashServiceEntry", "showResult failed");
                    resultObj = entry.createResultObject(resultCode, "dispense failed");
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
