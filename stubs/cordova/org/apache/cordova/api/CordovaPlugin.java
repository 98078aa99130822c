// Stand-in for the Cordova 2 plugin API: only the members this project calls.
package org.apache.cordova.api;

import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * A plugin the page calls by name: the host sets cordova through initialize, then hands each call
 * to execute.
 */
public abstract class CordovaPlugin {

    public CordovaInterface cordova;

    public void initialize(CordovaInterface cordova) {
        this.cordova = cordova;
    }

    /**
     * Returns false when the action is not handled.
     */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }
}
