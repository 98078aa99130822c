/*
 * Method exposed to the page's JavaScript. The page calls exec with a plugin id, a target, a
 * command and a JSON array string, and gets back a JSON string with innerCode, data and message
 * taken from HermesPluginManager's result.
 */
package com.dorsaza.upos.sdk.hermes;

import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONObject;

public class HermesToNative {
	private final static String TAG = "HermesNative";
	private HermesPluginManager mPluginManager;

	public HermesToNative(HermesPluginManager pluginMgr) {
		this.mPluginManager = pluginMgr;
	}

	@JavascriptInterface
	public String exec(String pluginId, String target, String command,
			String args) {

		HermesPluginResult result = null;
		JSONArray jsonArgs = null;
		JSONObject resultJsonObject = new JSONObject();

		Log.d("HermesNative", "Js -> Native [action: " + command + ", args:"
				+ args + "]" + " pluginId:" + pluginId + " instanceId:" + target);
		// A failure is printed and the fields set so far are returned, often just {}. Examples are
		// args that are not a JSON array or a null result. A null data or message leaves its key
		// out.
		try {
			if (args != null) {
				jsonArgs = new JSONArray(args);
			}

			result = mPluginManager.exec(pluginId, target, command, jsonArgs);

			resultJsonObject.put("innerCode", result.getCode());
			resultJsonObject.put("data", result.getData());
			resultJsonObject.put("message", result.getMessage());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultJsonObject.toString();
	}
}
