/*
 * Value returned by a plugin call: an int code, a data payload that may be a string, JSON object,
 * JSON array or boxed boolean, and an optional message. HermesToNative copies these into the
 * innerCode, data and message fields of its reply.
 */
package com.dorsaza.upos.sdk.hermes;

import org.json.JSONArray;
import org.json.JSONObject;

public class HermesPluginResult {
/**
* plugin运行的结果
*/

    private int code;
    /**
     * Typed as Object so the overloaded setData methods can store any of those kinds; getData
     * returns it unconverted.
     */
    private Object data;
    private String message;

    public HermesPluginResult() {

    }

    public HermesPluginResult(int code) {
        this.code = code;
    }

    public HermesPluginResult(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public HermesPluginResult(int code, String data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }


    public void setData(String data) {
        this.data = data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
