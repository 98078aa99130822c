/*
 * Answers the JavaScript caller that asked ConnectivityManager to open the network, matching it
 * through this listener. A missing context ends the call after a warning, without unregistering.
 * Otherwise the context is removed and a one-element array is sent: [null] on 0, or the inner-code
 * object for any other result.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONObject;

class OpenNetworkCallback implements com.dorsaza.upos.sdk.network.OnOpenNetworkListener {
    final ConnectivityManager manager;

    OpenNetworkCallback(ConnectivityManager connectivityManager) {
        manager = connectivityManager;
    }

/*************************************************************************************
 *                                    interface OnOpenNetworkListener
 *************************************************************************************/

    @Override
    public void onOpenResult(int i) {
        JsCallbackContext callbackContext = manager.findContext(this);
        if (callbackContext == null) {
            Log.w("ConnectivityManager", "onOpenResult: callback context not found");
            return;
        }
        manager.unregisterContext(this);

        JSONArray result = new JSONArray();

        JSONObject errorObject = null;

        if (i != 0) {
            Log.e("ConnectivityManager", "open network failed, retCode is " + i);
            errorObject = manager.createInnerCodeObject(i);
        }

        // errorObject stays null on success, so this single put covers both outcomes.
        result.put(errorObject);

        callbackContext.sendCallback(result);
    }
}
