/*
 * Delivers the outcome of a modem dial to the JavaScript caller registered with ModemAdapter for
 * this listener, unregistering it first. Success sends [null]; a non-zero code is logged and sent
 * as its inner-code object.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONObject;

class ModemDialCallback implements com.dorsaza.upos.sdk.modem.OnModemDialListener {
    final ModemAdapter adapter;

    ModemDialCallback(ModemAdapter modemAdapter) {
        adapter = modemAdapter;
    }

/*************************************************************************************
 *                                    interface OnModemDialListener
 *************************************************************************************/

    @Override
    public void onConnectResult(int i) {
        JsCallbackContext callbackContext = adapter.findContext(this);
        adapter.unregisterContext(this);
        JSONArray result = new JSONArray();
        JSONObject errorObject = null,
                okObject = null;

        // Both branches produce a one-element array: code 0 gives [null], and code 5 gives
        // [createInnerCodeObject(5)].
        if (i == 0) {
            result.put(okObject);
        } else {
            Log.e("ModemAdapter", "connect failed: retCode=" + i);
            errorObject = adapter.createInnerCodeObject(i);
            result.put(errorObject);
        }

        callbackContext.sendCallback(result);
    }
}
