/*
 * Return value of a plugin command, which HermesToNative copies into the innerCode, data and
 * message fields of its JSON reply. The code stays 0, ErrorCode.SUCCESS, unless set. data holds
 * whichever string, JSON object, JSON array or boolean was set last.
 */
package com.dorsaza.upos.sdk.hermes;

import org.json.JSONArray;
import org.json.JSONObject;

public class HermesPluginResult {
	private int mCode;
	private Object mData;
	private String mMessage;
	
	public HermesPluginResult() {
		
	}
	
	public HermesPluginResult(int code) {
		this.mCode = code;
	}
	
	public HermesPluginResult(int code, String data) {
		this.mCode = code;
		this.mData = data;
	}
	
	public HermesPluginResult(int code, String data, String message) {
		this.mCode = code;
		this.mData = data;
		this.mMessage = message;
	}
	
	public void setCode(int code) {
		this.mCode = code;
	}
	
	public int getCode() {
		return this.mCode;
	}
	
	public void setData(String data) {
		this.mData = data;
	}
	
	public void setData(JSONObject data) {
		this.mData = data;
	}
	
	public void setData(JSONArray data) {
		this.mData = data;
	}
	
	public void setData(boolean data) {
		this.mData = data;
	}
	
	public Object getData() {
		return this.mData;
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}
	
	public String getMessage() {
		return this.mMessage;
	}
}
