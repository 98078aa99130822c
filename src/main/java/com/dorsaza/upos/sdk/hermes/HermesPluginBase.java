/*
 * Base for every object that HermesPluginManager registers. Subclasses override exec to handle a
 * command and can keep callback contexts in a map keyed by any object, so they can answer JS
 * later. The error helpers build the shape JS reads, an object with innerCode and optionally
 * message. The send variants put that object in a one-element array and push it through a
 * JsCallbackContext.
 */
package com.dorsaza.upos.sdk.hermes;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HermesPluginBase {
	/**
	 * A second addCallback with an equal key replaces the earlier context; a missing key gives
	 * null from getCallbackContext.
	 */
	private HashMap<Object, JsCallbackContext> mCallbackMap;
	
	

	public HermesPluginBase () {
		mCallbackMap = new HashMap<Object, JsCallbackContext>();
	}
	
	protected void addCallback(Object key, JsCallbackContext callbackContext) {
		mCallbackMap.put(key, callbackContext);
	}
	
	protected void removeCallback(Object key) {
		if (mCallbackMap.containsKey(key)) {
			mCallbackMap.remove(key);
		}
	}
	
	protected JsCallbackContext getCallbackContext(Object key) {
		return mCallbackMap.get(key);
	}
	
	/**
	 * The default returns null, which HermesPluginManager passes on unchanged; HermesToNative then
	 * returns an empty JSON object.
	 */
	protected HermesPluginResult exec(String name, String command, JSONArray callbackId, JsCallbackContext callbackContext) {
		return null;
	}
	
	protected void sendErrorCallback(JsCallbackContext callbackId, String cmdId, int code, String message) {
		
		JSONArray array = new JSONArray();
		JSONObject json = new JSONObject();
		try {
			json.put("innerCode", code);
			json.put("message", message);
			array.put(json);
			 
			// This overwrites the context's callback id, so any later send on the same context
			// also answers cmdId.
			callbackId.setCallbackId(cmdId);
			callbackId.sendJsCallback(array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	protected void sendErrorCallback(JsCallbackContext callbackId, int code, String message) {
		
		JSONArray array = new JSONArray();
		JSONObject json = new JSONObject();
		try {
			json.put("innerCode", code);
			json.put("message", message);
			array.put(json);
			callbackId.sendJsCallback(array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	protected JSONObject genJsErrorResult(int errorCdoe) {
		JSONObject errorresult = new JSONObject();
		try {
			errorresult.put("innerCode", errorCdoe);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errorresult;
	}
	
	protected JSONObject genJsErrorResult(int errorCdoe, String errormessage) {
		JSONObject errorresult = new JSONObject();
		try {
			errorresult.put("innerCode", errorCdoe);
			errorresult.put("message", errormessage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errorresult;
	}
}
