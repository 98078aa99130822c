/*
 * Maps sub-plugin names to class names and creates HermesPlugin instances by reflection. Each
 * instance is numbered and stored under that number as a string, so getPlugin and
 * removePluginInstance find it by that text. A name must be registered with addSubPlugin before
 * createPluginInstance can build it, and the no-argument variant uses the name default.
 */
package com.dorsaza.upos.sdk.hermes;

import android.util.Log;

import java.util.HashMap;

public class HermesPluginEntry extends HermesPluginBase {
	private static String TAG = "HermesPluginEntry";
	private String mPluginId;
	private String mPluginName;
	private String mPluginVersion;
	private HashMap<String, HermesPlugin> mInstanceMap;
	private Integer mInstanceId;
	
	private HashMap<String, String> mSubPluginMap;
	
	protected HermesPluginEntry(String id, String name, String version) {
		mInstanceMap = new HashMap<String, HermesPlugin>();

		mSubPluginMap = new HashMap<String, String>();
		
		mPluginId = id;
		mPluginName = name;
		mPluginVersion = version;
		
		// Last issued instance id; -1 means none has been issued yet.
		mInstanceId = -1;
	}
	

	private Class getClassByName(String className) throws ClassNotFoundException {
        Class onwClass = null;
        if (className != null) {
            onwClass = Class.forName(className);
        }
        return onwClass;
    }
	
	protected void addSubPlugin(String name, String className) {
		mSubPluginMap.put(name, className);
	}
	
	protected HermesPlugin createPluginInstance() {
		return createPluginInstance("default");
	}
	
	protected HermesPlugin createPluginInstance(String name) {
		String className = mSubPluginMap.get(name);
		if (className == null) {
			Log.e(TAG, "plugin " + name + " not found in entry");
			return null;
		}
		
		try {
			Class plugin = getClassByName(className);
			// The class needs an accessible no-argument constructor. A missing class or a failed
			// construction is printed and the method returns null without using up an id.
			HermesPlugin instance = (HermesPlugin)plugin.newInstance();
			
			// Trace from -1: the first instance takes the increment and gets 0, the second hits
			// this branch and gets 1, the third gets 2.
			if (mInstanceId  == 0) {
				mInstanceId = 1;
			} else {
				mInstanceId += 1;
			}
			
			instance.setInstanceId(mInstanceId);
			instance.setDeviceName(name);
			
			mInstanceMap.put(mInstanceId.toString(), instance);
			
			return instance;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	protected void removePluginInstance(String id) {
		mInstanceMap.remove(id);
	}
	
	protected HermesPlugin getPlugin(String id) {
		return mInstanceMap.get(id);
	}
	
	protected String getPluginId() {
		return mPluginId;
	}
}
