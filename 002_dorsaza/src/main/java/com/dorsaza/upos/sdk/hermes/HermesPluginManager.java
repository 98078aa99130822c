/*
 * Builds the table of top-level plugins from PluginClassRegistry and dispatches JavaScript calls
 * to them. registerPlugins must run before execPlugin, because pluginsById starts empty. Each
 * execPlugin call creates a fresh JsCallbackContext bound to the web view and Cordova interface
 * held here. release drops those references, releases every plugin and clears the table, after
 * which execPlugin reports every id as unknown.
 */
package com.dorsaza.upos.sdk.hermes;

import android.util.Log;

import com.dorsaza.upos.sdk.plugin.PluginClassRegistry;
import com.dorsaza.upos.sdk.webview.UMSWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;

public class HermesPluginManager {
    private HashMap pluginsById;
    private UMSWebView webView;
    private CordovaInterface cordova;

    private static String logTag = "HermesPluginManager";
    private HashMap pluginRegistry;

    public HermesPluginManager(UMSWebView webView, CordovaInterface cordova) {
        this.webView = webView;
        this.cordova = cordova;
        pluginsById = new HashMap();
    }

    /**
     * Loads each registered class by name and instantiates it with its no-argument constructor. A
     * class that fails to load or instantiate is printed and skipped, so the rest still register.
     * A class that is not a HermesPlugin throws an uncaught ClassCastException that ends the loop.
     * Calling this again replaces instances that have the same id.
     */
    public void registerPlugins() {
        //调用插件注册
        PluginClassRegistry pluginRegistry = new PluginClassRegistry();
        HashMap<String, String> registry = pluginRegistry.getPluginClasses();
        Set<Map.Entry<String, String>> entrySet = registry.entrySet();
        Iterator<Map.Entry<String, String>> iter = entrySet.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
            String pluginId = entry.getKey();
            String className = entry.getValue();
            try {
                Class diClass = loadPluginClass(className);
                HermesPlugin plugin = (HermesPlugin) diClass.newInstance();
                pluginsById.put(pluginId, plugin);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private Class loadPluginClass(String name) throws ClassNotFoundException {
        Class stringClass = null;
        if (name != null) {
            stringClass = Class.forName(name);
        }
        return stringClass;
    }

    public HashMap getPlugins() {
        return pluginsById;
    }

    /**
     * An unknown plugin id yields code 1 with the message "Plugin not found" and no data.
     * Otherwise the plugin's exec result is returned as is, which is null for a plugin that does
     * not override exec.
     */
    public HermesPluginResult execPlugin(String pluginId, String instanceId, String action, JSONArray args) {
        //取插件
        HermesPlugin hermesPlugin = (HermesPlugin)this.pluginsById.get(pluginId);
        HermesPluginResult pluginResult;

        JsCallbackContext context = new JsCallbackContext(webView,cordova);

        if (hermesPlugin != null) {
            pluginResult = hermesPlugin.exec(instanceId, action, args, context);
        } else {
            Log.e(logTag, "Unknown plugin id: " + pluginId);
            pluginResult = new HermesPluginResult(1);
            pluginResult.setCode(1);
            pluginResult.setMessage("Plugin not found");
        }
        return pluginResult;
    }

    public void release(){

        webView = null;
        cordova = null;

        Set<String> set = pluginsById.keySet();
        for (String key : set){
            HermesPlugin plugin = (HermesPlugin)pluginsById.get(key);
            plugin.release();
        }

        pluginsById.clear();
    }
}
