/*
 * Sends the outcome of a ping to the JavaScript caller registered with ConnectivityManager for
 * this listener, unregistering it before replying.
 */
package com.dorsaza.upos.sdk.plugin;

import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONObject;

class PingCallback implements com.dorsaza.upos.sdk.network.OnPingListener {
    final ConnectivityManager manager;

    PingCallback(ConnectivityManager m) {
        manager = m;
    }

/*************************************************************************************
 *                                    OnPingListener
 *************************************************************************************/

    @Override
    public void onPingResult(int i) {
        JsCallbackContext callbackContext = manager.findContext(this);

        manager.unregisterContext(this);

        JSONArray result = new JSONArray();

        JSONObject errorObject = null,
                okObject = null;

        // Zero yields [null]; any other code becomes [createResultObject(code, "ping failed")],
        // whereas the open and close callbacks use createInnerCodeObject.
        if (i == 0) {
            result.put(okObject);
        } else {
            errorObject = manager.createResultObject(i, "ping failed");
            result.put(errorObject);
        }

        callbackContext.sendCallback(result);
    }
}
