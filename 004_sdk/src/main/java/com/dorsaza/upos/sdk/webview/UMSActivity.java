package com.dorsaza.upos.sdk.webview;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaInterface;

public class UMSActivity extends CordovaActivity {

    /**
     * Makes the cordovaInterface field inherited from CordovaActivity reachable from other
     * classes.
     */
    public CordovaInterface getCordovaInterface() {
        return cordovaInterface;
    }
}
