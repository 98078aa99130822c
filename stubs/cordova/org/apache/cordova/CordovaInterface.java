// Stand-in for the Cordova host: only the members this project calls.
package org.apache.cordova;

import android.app.Activity;

/**
 * What a plugin sees of its host: the activity it runs in.
 */
public interface CordovaInterface {

    Activity getActivity();
}
