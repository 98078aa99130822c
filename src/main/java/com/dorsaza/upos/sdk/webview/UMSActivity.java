/*
 * Hosts a Cordova activity whose content view is a UMSWebView with JavaScript enabled and the
 * hermesNative bridge installed before the start page is loaded.
 */
package com.dorsaza.upos.sdk.webview;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;

public class UMSActivity extends CordovaActivity {

    // The page loaded at start: the intent's "url" extra, else www/index.html in the assets.
    public static final String EXTRA_URL = "url";
    public static final String START_URL = "file:///android_asset/www/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMSWebView webView = new UMSWebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Runs before loadUrl because an object added with addJavascriptInterface only appears to
        // pages loaded afterwards.
        webView.initHermesNative(getCordovaInterface());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        webView.loadUrl(url != null ? url : START_URL);
    }

    /**
     * Exposes the inherited cordovaInterface so the web view can reach the hosting activity.
     */
    public CordovaInterface getCordovaInterface() {
        return cordovaInterface;
    }
}
