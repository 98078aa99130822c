/*
 * Reports the result of closing the network back to the JavaScript caller registered in
 * ConnectivityManager for this listener. A zero result sends [null]; any other code sends a
 * one-element array holding the object createInnerCodeObject builds from that code.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONObject;

class CloseNetworkCallback implements com.dorsaza.upos.sdk.network.OnCloseNetworkListener {
    final ConnectivityManager manager;

    CloseNetworkCallback(ConnectivityManager m) {
        manager = m;
    }

    /*************************************************************************************
     *                                    interface OnCloseNetworkListener
     *************************************************************************************/
    @Override
    public void onCloseResult(int i) {
        JsCallbackContext callbackContext = manager.findContext(this);

        // The context is unregistered only when it was found; a missing context is just logged.
        if (callbackContext != null) {
            manager.unregisterContext(this);

            JSONArray result = new JSONArray();

            JSONObject errorObject = null;

            if (i != 0) {
                errorObject = manager.createInnerCodeObject(i);
            }

            result.put(errorObject);

            callbackContext.sendCallback(result);
        } else {
            Log.w("ConnectivityManager", "onCloseResult: callback context not found");
        }
    }
}
