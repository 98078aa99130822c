/*
 * Runs script text on the UI thread of the bridge's Activity by way of LoadUrlRunnable.
 */
package com.dorsaza.upos.sdk.hermes;

import android.app.Activity;

class HermesWebViewLoader {

    final HermesJsBridge bridge;

    HermesWebViewLoader(HermesJsBridge jsBridge) {
        this.bridge = jsBridge;
    }

    public void loadJavascript(String message) {
        LoadUrlRunnable loadUrlRunnable = new LoadUrlRunnable(this, message);
        // Skips the script when the context is null or the Activity is finishing. A context that
        // is not an Activity throws ClassCastException here.
        if(((Activity)(bridge.context)) != null){
            if(!((Activity)(bridge.context)).isFinishing()){
                ((Activity)(bridge.context)).runOnUiThread(loadUrlRunnable);
            }
        }
    }
}
