/*
 * Common type that CardEntry casts every created or looked-up card instance to. These defaults do
 * nothing: execute returns null, and activate and release2 return 0, which CardEntry reads as
 * success.
 */
package com.dorsaza.upos.sdk.plugin;

import com.dorsaza.upos.sdk.hermes.HermesPluginInstance;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;

/**
 * 统一卡类的基类，相关操作全部在子类实现
 */
public class BaseCard extends HermesPluginInstance {

    public BaseCard() {
    }

    public HermesPluginResult execute(String action, JSONArray args,
                                      JsCallbackContext callbackContext) {
        return null;
    }

    public int activate(String tagName, byte[] pDownData) {
        return 0;
    }

    public int release2() {
        return 0;
    }
}
