/*
 * Pushes native results and events into the page. It builds calls to
 * hermesNative.callbackFromNative or hermesNative.eventFromNative and loads them as javascript:
 * URLs in the web view. All three public methods go through LoadUrlBridge.send, which posts the
 * load to the UI thread of the activity given as context.
 */
package com.dorsaza.upos.sdk.hermes;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dorsaza.upos.sdk.webview.UMSWebView;

import org.json.JSONArray;
import org.json.JSONObject;

public class HermesToJs {
	private static String TAG = "HermsToJs";
	private Context mContext;
	private UMSWebView mWebView;

	private LoadUrlBridge mLoadUrlBridge;

	public HermesToJs(Context context, UMSWebView webview) {
		this.mContext = context;
		this.mWebView = webview;
		mLoadUrlBridge = new LoadUrlBridge();
	}

	private class LoadUrlBridge {
		/**
		 * The context must be an Activity. A message is dropped without retry if that activity is
		 * finishing, and nothing loads if the web view is null.
		 */
		public void send(final String message) {

			Log.d("cardreadOptimue", "HermesToJs.send" + message);
			Runnable runnable = new Runnable() {
				public void run() {
					try {
						if (mWebView == null) {
							return;
						}

						Log.d(TAG, "message:" + message + " mWebView:"
								+ mWebView);
						mWebView.loadUrl("javascript:" + message);

					} catch (Exception e) {
					}
				}
			};

			// Scripts are loaded on the UI thread, only while the activity is alive
			if ((Activity) mContext != null
					&& !((Activity) mContext).isFinishing()) {
				((Activity) mContext).runOnUiThread(runnable);

			}
		}

	}

	public void sendJsCallback(String callbackId, JSONArray params) {
		Log.d("cardreadOptimue", "HermesToJs.sendJsCallback");
		String url = "hermesNative.callbackFromNative("
				+ jsString(callbackId) + "," + params.toString() + ");";
		mLoadUrlBridge.send(url);
	}

	public void notifyEvent(int instanceId, String eventName, JSONArray params) {
		Log.d("cardreadOptimue", "HermesToJs.notifyEvent");

		// The numeric id is wrapped in single quotes, so JS receives a string, the same type the
		// pluginId overload sends.
		String url = "hermesNative.eventFromNative('" + instanceId + "', "
						+ jsString(eventName) + "," + params.toString() + ");";
		mLoadUrlBridge.send(url);
	}

	public void notifyEvent(String pluginId, String eventName, JSONArray params) {
		Log.d("cardreadOptimue", "HermesToJs.notifyEventpluginId" + pluginId);

		String url = "hermesNative.eventFromNative(" + jsString(pluginId) + ", "
						+ jsString(eventName) + "," + params.toString() + ");";
		mLoadUrlBridge.send(url);
	}

	/**
	 * JSONObject.quote escapes quotes and backslashes so that the value stays inside one JS string
	 * literal; a null value becomes the quoted text null.
	 */
	private static String jsString(String value) {
		return JSONObject.quote(String.valueOf(value));
	}

}
