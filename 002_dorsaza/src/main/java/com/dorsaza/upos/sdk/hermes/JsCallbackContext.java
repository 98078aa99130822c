/*
 * Gives a plugin a handle for talking back to JavaScript through the UMS web view. It holds the
 * web view, the Cordova interface and the current callback id, and forwards callbacks, events and
 * flushes to the web view. Every send method does nothing while the web view is null, which is the
 * state after release or when built with a null view.
 */
package com.dorsaza.upos.sdk.hermes;

import android.app.Activity;
import android.util.Log;

import com.dorsaza.upos.sdk.webview.UMSWebView;

import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;

/**
 * 供插件使用的操作JS回调的Context
 */
public class JsCallbackContext {

    private UMSWebView webView;
    private CordovaInterface cordova;
    private String callbackId;

    private static final String logTag = "JsCallbackContext";

    /**
     * Constructor.
     *
     * @param webView  web view context
     * @param cordova  cordova interface
     */
    public JsCallbackContext(UMSWebView webView, CordovaInterface cordova){
        this.webView = webView;
        this.cordova = cordova;
    }

    /**
     * This constructor leaves cordova null, so getActivity returns null for contexts built here.
     */
    public JsCallbackContext(String callbackId, UMSWebView umsWebView) {
        this.callbackId = callbackId;
        this.webView = umsWebView;
    }

    /**
     * 向js端发送回调。
     * @param args  回调参数
     **/
    public void sendCallback(JSONArray args) {
        // A null argument list is sent as an empty array, never as null, because the bridge calls
        // toString on it.
        if(args == null) {
            args = new JSONArray();
        }
        Log.d(logTag, "sendJsCallback mCallbackId:"+callbackId + " mWebView:"+webView);
        if(webView != null){
            webView.sendJsCallback(callbackId, args);
        }
    }

    /**
     * sendCallback uses the id that was set last, so set it before each callback when the context
     * is shared.
     */
    public void setCallbackId(String callbackId){
        this.callbackId = callbackId;
    }

    public String getCallbackId(){
        return this.callbackId;
    }

    /**
     * 向js端发送事件。
     * @param instanceId  实例编号
     * @param eventType  事件类型
     * @param data  事件内容
     */
    public void sendEvent(int instanceId, String eventType, JSONArray data) {
        if(data == null) {
            data = new JSONArray();
        }
        if(webView != null){
            webView.sendJsEvent(instanceId, eventType, data);
        }
    }

    public void sendEventByName(String pluginId, String eventType, JSONArray data) {
        if(data == null) {
            data = new JSONArray();
        }
        if(webView != null){
            webView.sendJsEventByName(pluginId, eventType, data);
        }
    }

    /**
     * 获取当前Activity
     */
    public Activity getActivity(){
        if(cordova == null){
            return null;
        } else {
            return cordova.getActivity();
        }
    }

    /**
     * 及时flush到JS端
     */
    public void flush(){
        if(webView != null){
            webView.flush();
        }
    }

    public void release(){
        webView = null;
        cordova = null;
    }

}
