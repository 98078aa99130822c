package com.dorsaza.upos.sdk.webview;

/**
 * Told on the UI thread when the page asks to exit (App action "exit"); without one, UMSWebView
 * finishes the activity.
 */
public interface ExitListener {

    void onExit(UMSWebView view);
}
