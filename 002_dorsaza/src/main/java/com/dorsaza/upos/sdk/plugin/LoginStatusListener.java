/*
 * Turns a login status code into an [error, data] callback for the JavaScript context registered
 * for this listener, and unregisters that context as soon as the status arrives.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.system.OnServiceStatusListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginStatusListener implements OnServiceStatusListener {

    final App app;

    LoginStatusListener(App app) {
        this.app = app;
    }

    @Override
    public void onStatus(int ret){
        JsCallbackContext callbackContext = app.findContext(this);
        app.unregisterContext(this);

        // Without a context nothing is sent, and a log line is written only when the app's
        // loggedIn flag is set.
        if(callbackContext == null) {
            if (app.loggedIn) {
                Log.e("app", "ServiceStatus: couldn't find callback context");
            }

        }else{
            try{
                JSONArray array = new JSONArray();
                JSONObject error = null, data = null;
                // ret 0 sends [null, {"isEmvInitialized":true}], ret 1 sends [error code 1, null],
                // and ret 2 sends [null, {"isEmvInitialized":false}]. Any other code sends [null,
                // null].
                if(ret == 0){
                    Log.i("app", "login success");
                    data = new JSONObject();
                    data.put("isEmvInitialized", true);
                }else if(ret == 1){
                    Log.e("app", "login failed");
                    error = app.createResultObject(1, "login failed");
                }else if(ret == 2){
                    Log.w("app", "login success, but emv is need initialized");
                    data = new JSONObject();
                    data.put("isEmvInitialized", false);
                }
                array.put(error);
                array.put(data);
                callbackContext.sendCallback(array);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
}
