// Stand-in for the Cordova host: only the members this project calls.
package org.apache.cordova;

import android.app.Activity;

/**
 * The activity that hosts the web app; cordovaInterface hands it to plugins and web views.
 */
public class CordovaActivity extends Activity {

    protected CordovaInterface cordovaInterface = new CordovaInterface() {
        @Override
        public Activity getActivity() {
            return CordovaActivity.this;
        }
    };
}
