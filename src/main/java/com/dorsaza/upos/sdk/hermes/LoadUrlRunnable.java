/*
 * Runs one script in the bridge's web view by loading it as a javascript: URL.
 */
package com.dorsaza.upos.sdk.hermes;

import android.util.Log;

class LoadUrlRunnable implements Runnable {
    private final String script;
    final HermesWebViewLoader loader;

    LoadUrlRunnable(HermesWebViewLoader loader, String script) {
        this.loader = loader;
        this.script = script;
    }

    @Override
    public void run() {
        try {

            // The web view is read when the runnable runs, so if the bridge was released after
            // posting, this does nothing. Any exception from loadUrl is swallowed.
            if (loader.bridge.webView == null) {
                return;
            }

            Log.d(HermesJsBridge.logTag, "message:"+script + " mWebView:"+loader.bridge.webView);
            loader.bridge.webView.loadUrl("javascript:" + script);
        } catch (Exception e) {

        }
    }

}
