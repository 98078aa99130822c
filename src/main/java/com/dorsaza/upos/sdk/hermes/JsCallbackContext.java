/*
 * Handle that a plugin keeps to answer or notify the page. Callbacks go out under the stored
 * callback id and events under an instance id or a plugin id, all through the web view, and a null
 * params array is sent as an empty one.
 */
package com.dorsaza.upos.sdk.hermes;

import android.app.Activity;
import android.util.Log;

import com.dorsaza.upos.sdk.webview.UMSWebView;

import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;

public class JsCallbackContext {
	private static final String TAG = "JsCallbackContext";
	private String mCallbackId;
	private UMSWebView mWebView;
	
	private CordovaInterface mCordova;
	
	/**
	 * The callback id stays null until setCallbackId; the sendErrorCallback overload that takes a
	 * cmdId sets it.
	 */
	public JsCallbackContext(UMSWebView webview, CordovaInterface cordova) {
		this.mWebView = webview;
		this.mCordova = cordova;
	}
	
	/**
	 * This constructor leaves the Cordova interface null, so getActivity works only on contexts
	 * built with the first constructor.
	 */
	public JsCallbackContext(String callbackId, UMSWebView webview) {
		this.mCallbackId = callbackId;
		this.mWebView = webview;
	}
	
	public void sendJsCallback(JSONArray params) {
		if (params == null) {
			params = new JSONArray();
		}
		
		Log.d(TAG, "sendJsCallback mCallbackId:" + mCallbackId + " mWebView:" + mWebView);
		mWebView.sendJsCallback(mCallbackId, params);
	}
	
	public void setCallbackId(String id) {
		this.mCallbackId = id;
	}
	
	public String getCallbackId() {
		return this.mCallbackId;
	}
	
	public void notifyEvent(int instanceId, String eventName, JSONArray params) {
		if (params == null) {
			params = new JSONArray();
		}
		
		mWebView.notifyEvent(instanceId, eventName, params);
	}
	public void notifyEvent(String pluginId, String eventName, JSONArray params) {
		if (params == null) {
			params = new JSONArray();
		}
		
		mWebView.notifyEvent(pluginId, eventName, params);
	}
	
	public Activity getActivity() {
		return mCordova.getActivity();
	}
	
	public void exit() {
		mWebView.exit();
	}
}
