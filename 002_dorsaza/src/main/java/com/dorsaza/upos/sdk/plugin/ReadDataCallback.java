/*
 * Returns data read through the PosTongEntry to the JavaScript context registered for this
 * listener, unregistering it first. A status of 0 sends [null, {data}]. Any other status sends
 * [error, null], where the error uses code 1 and the data string as its message. A missing context
 * is only logged.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.action.nfc.OnReadDataListener;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReadDataCallback implements OnReadDataListener {
    final PosTongEntry entry;

    ReadDataCallback(PosTongEntry p) {
        entry = p;
    }

    @Override
    public void onStatus(int status, String data) {
        JsCallbackContext callbackContext = entry.findContext(this);

        entry.unregisterContext(this);

        if (null != callbackContext) {
            try {
                JSONArray result = new JSONArray();

                JSONObject errorObject = null,
                        okObject = null;

                if (status == 0) {
                    okObject = new JSONObject();
                    okObject.put("data", data);
                } else {
                    Log.i("PosTongEntry", "ReadDataListener errorMsg:" + data);
                    errorObject = entry.createResultObject(1, data);
                }

                // Both slots are always appended, so the caller can rely on a two-element array.
                result.put(errorObject);
                result.put(okObject);

                callbackContext.sendCallback(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.i("PosTongEntry", "jsContext is null");
        }
    }
}
