/*
 * Entry point exposed to the web view's JavaScript. exec parses the argument string as a JSON
 * array, forwards the call to HermesPluginManager.execPlugin and returns the result as a JSON
 * string with innerCode, data and message.
 */
package com.dorsaza.upos.sdk.hermes;

import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONObject;

public class HermesToNative {

    private static final String logTag = "HermesNative";

    private HermesPluginManager pluginManager;

    public HermesToNative(HermesPluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    /**
     * Any exception, including a malformed args string or a null plugin result, is printed. The
     * method then returns the object built so far, which is "{}" if it failed before the first
     * put. A null args reaches the plugin as a null array.
     */
    @JavascriptInterface
    public String exec(String pluginId, String instanceId, String action, String args) {
        JSONObject jsonObject = new JSONObject();
        HermesPluginResult pluginResult;

        Log.d(logTag,"Js -> Native [action: " + action  + ", args:" + args + "]" + " pluginId:" + pluginId + " instanceId:" + instanceId);

        try {
            JSONArray jsonArray = null;
            if (args != null) {
                jsonArray = new JSONArray(args);
            }
            pluginResult = this.pluginManager.execPlugin(pluginId, instanceId, action, jsonArray);

                jsonObject.put("innerCode", pluginResult.getCode());
                jsonObject.put("data", pluginResult.getData());
                jsonObject.put("message", pluginResult.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    };
}
