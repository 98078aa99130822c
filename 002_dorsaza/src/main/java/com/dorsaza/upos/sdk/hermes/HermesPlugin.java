/*
 * Base for plugins called from JavaScript. It keeps a map from callback id to JsCallbackContext,
 * hands back a shared fallback context for unknown ids, and builds JSON error and result payloads
 * with innerCode and message fields. Here exec returns null, so subclasses supply the actual
 * command handling. release releases every registered context and then empties the map.
 */
package com.dorsaza.upos.sdk.hermes;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HermesPlugin {
    /**
     * Raw HashMap keyed by the callback id object; registering a second context under the same key
     * replaces the first.
     */
    private HashMap contexts = new HashMap();
    private JsCallbackContext defaultContext;

    public HermesPlugin() {
    }

    public void registerContext(Object callbackId, JsCallbackContext context) {
        contexts.put(callbackId, context);
    }

    public void unregisterContext(Object callbackId) {
        if (contexts.containsKey(callbackId)) {
            contexts.remove(callbackId);
        }
    }

    protected void release() {
        if(contexts != null){
            Set<Object> set = contexts.keySet();
            for (Object key : set) {
                JsCallbackContext context = (JsCallbackContext)contexts.get(key);
                context.release();
            }
        }
        contexts.clear();
    }

    /**
     * Returns the registered context. For an unknown id it returns a lazily created default
     * context with an empty callback id and no web view. Because sendCallback skips a null web
     * view, anything sent through that default is only logged.
     */
    public JsCallbackContext findContext(Object callbackId) {
        JsCallbackContext jsContext = (JsCallbackContext) contexts.get(callbackId);
        if (jsContext == null) {
            if (defaultContext == null) {
                defaultContext = new JsCallbackContext("", null);
            }
            return defaultContext;
        } else {
            return (JsCallbackContext) contexts.get(callbackId);
        }
    }

    protected HermesPluginResult exec(String instanceId, String action, JSONArray args, JsCallbackContext context) {
        return null;
    }

    /**
     * Wraps {innerCode, message} in a one-element array and sends it after overwriting the
     * context's callback id. On JSONException the trace is printed and nothing is sent. Example:
     * innerCode 3 and message "Timeout" send [{"innerCode":3,"message":"Timeout"}].
     */
    protected void sendErrorCallback(JsCallbackContext context, String callbackId, int innerCode, String message) {
        JSONArray jsonArray = new JSONArray();
        JSONObject errorObject = new JSONObject();
        try {
            errorObject.put("innerCode", innerCode);
            errorObject.put("message", message);
            jsonArray.put(errorObject);

            context.setCallbackId(callbackId);
            context.sendCallback(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same payload as sendErrorCallback but keeps whatever callback id the context
     * already holds.
     */
    public void sendErrorResult(JsCallbackContext context, int innerCode, String message){
        JSONArray jsonArray = new JSONArray();
        JSONObject errorObject = new JSONObject();
        try {
            errorObject.put("innerCode", innerCode);
            errorObject.put("message", message);
            jsonArray.put(errorObject);
            context.sendCallback(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject createInnerCodeObject(int innerCode){
        JSONObject object = new JSONObject();
        try {
            object.put("innerCode", innerCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * A null message is dropped by JSONObject.put, which leaves only innerCode in the object.
     */
    public JSONObject createResultObject(int innerCode, String message){
        JSONObject object = new JSONObject();
        try {
            object.put("innerCode", innerCode);
            object.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    };
}
