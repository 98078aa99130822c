/*
 * Turns native callbacks and events into JavaScript calls on the page's hermesNative object. The
 * script text goes to HermesWebViewLoader, which runs it on the UI thread. The context passed in
 * must be an Activity, because the loader casts it. release nulls the context, web view and
 * loader, after which every send method does nothing.
 */
package com.dorsaza.upos.sdk.hermes;

import android.content.Context;
import android.util.Log;

import com.dorsaza.upos.sdk.webview.UMSWebView;

import org.json.JSONArray;
import org.json.JSONObject;

public class HermesJsBridge {
    private HermesWebViewLoader loader;
    static String logTag = "HermsToJs";
    Context context;
    UMSWebView webView;

    public HermesJsBridge(Context context, UMSWebView webView) {
        this.context = context;
        this.webView = webView;
        loader = new HermesWebViewLoader(this);
    }

    public void sendJsCallback(String callbackId, JSONArray args) {

        StringBuilder js = new StringBuilder();
        // The id is escaped with JSONObject.quote, so a null id becomes the quoted string "null".
        // For callbackId "7" and args [1] the script is hermesNative.callbackFromNative("7",[1]);
        // and a null args throws NullPointerException.
        js.append("hermesNative.callbackFromNative(")
                .append(JSONObject.quote(String.valueOf(callbackId)))
                .append(",")
                .append(args.toString())
                .append(");");

        Log.d(logTag, "sendJsCallback callbackId:"+callbackId + " javaScript:"+js.toString() + " mLoadUrlBridge:"+loader);
        if(loader != null){
            loader.loadJavascript(js.toString());
        }
    }

    public void sendJsEvent(int instanceNumber, String eventType, JSONArray data){

        StringBuilder js = new StringBuilder();
        // The instance number is an int, so it goes inside single quotes without escaping.
        // Example: instance 2, event "open" and data [] give hermesNative.eventFromNative('2',
        // "open",[]);
        js.append("hermesNative.eventFromNative('")
                .append(instanceNumber)
                .append("', ")
                .append(JSONObject.quote(String.valueOf(eventType)))
                .append(",")
                .append(data.toString())
                .append(");");
        if(loader != null){
            loader.loadJavascript(js.toString());
        }
    }

    public void sendJsEventByName(String pluginId, String eventType, JSONArray data) {

        StringBuilder js = new StringBuilder();
        // Calls the same JavaScript function as sendJsEvent, but the first argument is a quoted
        // plugin id instead of an instance number.
        js.append("hermesNative.eventFromNative(")
                .append(JSONObject.quote(String.valueOf(pluginId)))
                .append(", ")
                .append(JSONObject.quote(String.valueOf(eventType)))
                .append(",")
                .append(data.toString())
                .append(");");
        if(loader != null){
            loader.loadJavascript(js.toString());
        }
    }

    public void release(){
        context = null;
        webView = null;
        loader = null;
    }

}
