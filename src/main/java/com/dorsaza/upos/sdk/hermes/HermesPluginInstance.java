/*
 * One numbered instance of a plugin. HermesPluginEntry.createPlugin sets its instance number and
 * plugin name. It also carries its own JsCallbackContext for later callbacks, which stays null
 * until setContext is called.
 */
package com.dorsaza.upos.sdk.hermes;

public class HermesPluginInstance extends HermesPlugin {
    private int instanceNumber;
    private String pluginName;
    private JsCallbackContext context;

    protected HermesPluginInstance() {
    }

    public int getInstanceNumber() {
        return instanceNumber;
    }

    public void setInstanceNumber(int instanceNumber) {
        this.instanceNumber = instanceNumber;
    }

    public void setPluginName(String pluginName){
        this.pluginName = pluginName;
    }

    public String getPluginName(){
        return this.pluginName;
    }

    protected void setContext(JsCallbackContext callbackContext){
        this.context = callbackContext;
    }

    protected JsCallbackContext getContext() {
        return this.context;
    }
}
