/*
 * Groups plugins under one entry. registerPlugin maps a plugin name to a class name. createPlugin
 * instantiates that class by reflection, numbers the instance and caches it under the number's
 * string form. getPlugin and removePlugin look up or drop instances by that string id.
 * createDefaultPlugin is createPlugin with the name "default", so it needs a prior registration
 * under that key.
 */
package com.dorsaza.upos.sdk.hermes;

import android.util.Log;

import java.util.HashMap;

public class HermesPluginEntry extends HermesPlugin {

/**
 * 表示一组插件。
 */

    private static String logTag = "HermesPluginEntry";

    private String pluginId;

    private String label;

    /**
     * 入口名称。
     */
    private String entryName;

    /**
     * 根据实例ID在缓存中查找plugin实例。
     */
    private HashMap instancesById = new HashMap();

    /**
     * 上次生成的instanceNumber, 用于生成新的实例ID
     */
    private Integer lastInstanceNumber;

    /**
     * 保存插件名称到类名的映射
     */
    private HashMap pluginClassNames = new HashMap();

    protected HermesPluginEntry(String pluginId, String entryName, String label) {
        this.pluginId = pluginId;
        this.entryName = entryName;
        this.label = label;
        lastInstanceNumber = -1;
    }

    private Class loadClass(String name) throws ClassNotFoundException {
        Class stringClass = null;
        if (name != null) {
            stringClass = Class.forName(name);
        }
        return stringClass;
    }

    protected void registerPlugin(String key, String className) {
        pluginClassNames.put(key, className);
    }

    protected HermesPluginInstance createDefaultPlugin() {
        return createPlugin("default");
    }

    /**
     * Returns null when the name is unregistered or the class can't be loaded, accessed or
     * instantiated. A loaded class that is not a HermesPluginInstance throws ClassCastException
     * out of this method. Numbering starts from -1, so the first instance gets 0, then the zero
     * branch gives 1, and later calls give 2, 3 and so on.
     */
    protected HermesPluginInstance createPlugin(String pluginName) {
        String className = (String)this.pluginClassNames.get(pluginName);
        if (className == null) {
            Log.e(logTag, "plugin " + pluginName +" not found in entry");
            return null;
        }
        try {
            Class pluginClass = loadClass(className);
            HermesPluginInstance pluginInstance = (HermesPluginInstance)pluginClass.newInstance();
            if (lastInstanceNumber == 0) {
                lastInstanceNumber = 1;
            } else {
                lastInstanceNumber++;
            }

            pluginInstance.setInstanceNumber(lastInstanceNumber);
            pluginInstance.setPluginName(pluginName);
            // Keys are strings, so callers must pass instanceId as the decimal text of the number,
            // for example "0" or "1".
            instancesById.put(lastInstanceNumber.toString(), pluginInstance);

            return pluginInstance;

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void removePlugin(String instanceId) {
        instancesById.remove(instanceId);
    }

    protected HermesPluginInstance getPlugin(String instanceId) {
        return (HermesPluginInstance)instancesById.get(instanceId);
    }


    public String getPluginId(){
       return this.pluginId;
    }
}
