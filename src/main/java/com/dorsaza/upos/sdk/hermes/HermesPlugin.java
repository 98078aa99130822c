/*
 * One plugin instance. HermesPluginEntry.createPluginInstance builds it and sets its instance id
 * and its device name, which is the sub-plugin name it was created under. It also holds an event
 * context that subclasses set and read to push events to JS.
 */
package com.dorsaza.upos.sdk.hermes;

public class HermesPlugin extends HermesPluginBase {
	private int mInstanceId;

	private String mDeviceName;
	
	private JsCallbackContext mJsEvent;
	
	protected HermesPlugin() {
	}
	
	public int getInstanceId() {
		return mInstanceId;
	}
	
	public void setInstanceId(int instanceId) {
		this.mInstanceId = instanceId;
	}
	
	public void setDeviceName(String deviceName) {
		this.mDeviceName = deviceName;
	}
	
	public String getDeviceName() {
		return mDeviceName;
	}
	
	protected void setEventContext(JsCallbackContext callbackContext) {
		this.mJsEvent = callbackContext;
	}
	
	protected JsCallbackContext getEventContext() {
		return mJsEvent;
	}
}
