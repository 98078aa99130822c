/*
 * Central dispatcher. init reads pairs of plugin id and class name from PluginConfig, instantiates
 * each class by reflection and keeps the object under its id. exec then looks a plugin up by id
 * and hands it the command, together with a fresh JsCallbackContext bound to the web view and the
 * Cordova interface. init must run before exec, or every lookup misses.
 */
package com.dorsaza.upos.sdk.hermes;

import android.util.Log;

import com.dorsaza.upos.sdk.plugin.PluginConfig;
import com.dorsaza.upos.sdk.webview.UMSWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;

public class HermesPluginManager {
	private static String TAG = "HermesPluginManager";

	private HashMap<String, HermesPluginBase> mPluginMap;
	
	private HashMap<String, String> mPluginClassMap;

	private UMSWebView mWebView;
	private CordovaInterface mCordova;
	
	public HermesPluginManager(UMSWebView webview, CordovaInterface cordova) {
		this.mWebView = webview;
		this.mCordova = cordova;
		this.mPluginMap = new HashMap<String, HermesPluginBase>();

	}
	public void init() {
		PluginConfig cfg = new PluginConfig();
		HashMap<String, String> pluginMap = cfg.getPlugins();
		Set<Map.Entry<String, String>> sets = pluginMap.entrySet();
		for (Map.Entry<String, String> entry : sets) {
			String pluginId = entry.getKey();
			String Classname = entry.getValue();
			
			try {
								
				// A class that cannot be found or built is printed and skipped, so the remaining
				// plugins still load.
				Class plugin = getClassByName(Classname);
				HermesPluginBase instance = (HermesPluginBase) plugin
						.newInstance();
				mPluginMap.put(pluginId, instance);
			
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	private Class getClassByName(String className) throws ClassNotFoundException {
        Class onwClass = null;
        if (className != null) {
            onwClass = Class.forName(className);
        }
        return onwClass;
    }
	public HashMap<String, HermesPluginBase> getPlugins() {
		return mPluginMap;
	}

	/**
	 * target is the map key, and pluginId is passed on as the plugin's name argument.
	 * HermesToNative passes its own pluginId first, so the JS plugin id arrives here as target.
	 */
	public HermesPluginResult exec(String target, String pluginId, String command, JSONArray args) {
		HermesPluginBase plugin = mPluginMap.get(target);
		Log.d("cardreadOptimue", "HermesPluginManager.exec." + plugin);
		// Each call gets a new context with no callback id set; a plugin that answers later must
		// keep this object, for example with addCallback.
		JsCallbackContext callbackContext = new JsCallbackContext(mWebView, mCordova);
		
		HermesPluginResult result = null;
		if (plugin != null) {
			result = plugin.exec(pluginId, command, args, callbackContext);
		} else {
			Log.e(TAG, "Unknown plugin id: " + target);
			// The constructor already sets ERROR, and JS sees the message Plugin not found for an
			// unknown id.
			result = new HermesPluginResult(ErrorCode.ERROR);
			result.setCode(ErrorCode.ERROR);
			result.setMessage("Plugin not found");
		}

		return result;
    }
}
