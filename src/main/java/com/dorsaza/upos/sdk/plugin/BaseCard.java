/*
 * Base type that CardEntry casts card plugins to; as shown, execute returns null and init and
 * release return 0 unless overridden.
 */
package com.dorsaza.upos.sdk.plugin;

import com.dorsaza.upos.sdk.hermes.HermesPlugin;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;

public class BaseCard extends HermesPlugin {
    /**
     * Executes a card action on this plugin instance.
     */
    public HermesPluginResult execute(String action, JSONArray args, JsCallbackContext callbackContext) {
        return null;
    }
    public int init(String slotType, byte[] data) {return 0;}

    public int release() {return 0;}
}
