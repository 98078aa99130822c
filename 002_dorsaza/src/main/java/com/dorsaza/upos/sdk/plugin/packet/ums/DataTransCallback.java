/*
 * Listens for the result of one send: it finds and releases its registered context, then answers
 * the JavaScript side once.
 */
package com.dorsaza.upos.sdk.plugin.packet.ums;

import android.util.Base64;
import android.util.Log;

import com.chinaums.connectapi.OnDataTransListener;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;

class DataTransCallback implements OnDataTransListener {
    final CommunicationEntry owner;

    DataTransCallback(CommunicationEntry plugin) {
        owner = plugin;
    }

    @Override
    public void onResult(int retCode, String retMsg, byte[] data) {
        JsCallbackContext context = owner.findContext(this);
        owner.unregisterContext(this);

        JSONArray result = new JSONArray();

        // Success yields [null, Base64 data], and failure yields a single error object built from
        // retCode and retMsg.
        if (retCode == 0) {
            result.put(null);
            result.put(Base64.encodeToString(data, Base64.DEFAULT));
        } else {
            Log.e("CommunicationEntry", "data trans failed: retCode=" + retCode + ", retMsg=" + retMsg);
            result.put(owner.createResultObject(retCode, retMsg));
        }

        context.sendCallback(result);
    }
}
