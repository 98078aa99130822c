/*
 * Builds a fixed table that maps identifier strings to fully qualified plugin class names and
 * hands it out through getPlugins. The key of each entry is the string a plugin passes as its id,
 * as PosTongEntry does with the last key.
 */
package com.dorsaza.upos.sdk.plugin;

import java.util.HashMap;

public class PluginConfig {
	private HashMap<String, String> mPluginMap;
	
	public PluginConfig() {
		mPluginMap = new HashMap<String, String>();
		// Class names are stored as strings, not class references, so the compiler does not check
		// that they exist.
		mPluginMap.put("787fa8e7acfd4a3c9cb8cbcbfd6ffe1d", "com.dorsaza.upos.sdk.plugin.PrinterEntry");
		mPluginMap.put("000334baf882b1e1a2f33f17cdc5ab87", "com.dorsaza.upos.sdk.plugin.CardReader");
		mPluginMap.put("0597ef467501323d4e21226ccb7f2a17", "com.dorsaza.upos.sdk.plugin.CardEntry");
		mPluginMap.put("20e1b6eb8c9aadd6e657eda4fafaaada", "com.dorsaza.upos.sdk.plugin.App");
		mPluginMap.put("6b2737ce9f519efcf3b368eb86a383d4", "com.dorsaza.upos.sdk.plugin.Led");
		mPluginMap.put("91ce03e8ef2140c299653e77b5901d9c", "com.dorsaza.upos.sdk.plugin.PinPadEntry");
		mPluginMap.put("2475b2103864a91c1924fbcda5cc2478", "com.dorsaza.upos.sdk.plugin.emv.ums.EmvEntry");
		mPluginMap.put("cc24531fe7d65a0f1b57a9eb44c8675a", "com.dorsaza.upos.sdk.plugin.MediaEntry");
		mPluginMap.put("4d35c6e75fa260890572a8fe4631b0a2", "com.dorsaza.upos.sdk.plugin.ConnectivityManager");
		mPluginMap.put("8b06e4c0dd3f1dc8ce6f6c49aaadd501", "com.dorsaza.upos.sdk.plugin.ModemAdapter");
        mPluginMap.put("b0eb3ff29488f9f1368c492f604b35a4", "com.dorsaza.upos.sdk.plugin.packet.ums.CommunicationEntry");
		mPluginMap.put("3c7e14178cab972ead2467b0392f600b", "com.dorsaza.upos.sdk.plugin.SerialPortEntry");
		mPluginMap.put("aa0bdc5b6b80f779518646bf4b400b4b", "com.dorsaza.upos.sdk.plugin.AppStatusAccessor");
		mPluginMap.put("d130b9999005ba356b7a0290e59a7418", "com.dorsaza.upos.sdk.plugin.ScannerEntry");
		mPluginMap.put("e654660b1280925ce2aceb25cdd3a75e", "com.dorsaza.upos.sdk.plugin.CashServiceEntry");
		mPluginMap.put("4dc8194fc06c5d90a0e818346a86e332", "com.dorsaza.upos.sdk.plugin.ActivityHandleEntry");
		mPluginMap.put("41ad41bc4389a4c44c67e13acc685d1a", "com.dorsaza.upos.sdk.plugin.PosTongEntry");
	}
	
	/**
	 * Returns the live map, not a copy, so changes made by a caller alter this instance's table.
	 */
	public HashMap<String, String> getPlugins() {
		return this.mPluginMap;
	}
}
