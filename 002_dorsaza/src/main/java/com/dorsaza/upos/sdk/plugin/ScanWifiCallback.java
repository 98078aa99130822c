/*
 * Sends a Wi-Fi scan result to the JavaScript caller registered with ConnectivityManager for this
 * listener. The reply always has two elements: first null or an inner-code error, then {data:
 * [{ssid, mac}, ...]} built from the scanned spots. A failed scan therefore still carries whatever
 * list came back.
 */
package com.dorsaza.upos.sdk.plugin;

import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.network.WifiSpotEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ScanWifiCallback implements com.dorsaza.upos.sdk.network.ScanListener {
    final ConnectivityManager manager;

    ScanWifiCallback(ConnectivityManager m) {
        manager = m;
    }

/*************************************************************************************
 *                                    ScanListener
 *************************************************************************************/

    @Override
    public void onScanWifiResult(int i, List list) {

        JsCallbackContext callbackContext = manager.findContext(this);

        manager.unregisterContext(this);

        JSONArray result = new JSONArray();

        if (i == 0) {
            result.put(null);
        } else {
            result.put(manager.createInnerCodeObject(i));
        }
        JSONObject main = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    JSONObject object = new JSONObject();
                    // Elements of the raw List are cast to WifiSpotEntity, and each BSSID is
                    // exposed under the key mac.
                    WifiSpotEntity entity = (WifiSpotEntity) list.get(j);

                    object.put("ssid", entity.getSsid());
                    object.put("mac", entity.getBssid());
                    array.put(object);
                }
            }
            main.put("data", array);
        } catch (JSONException e) {
            // A JSON failure is only logged, and whatever was built so far is still sent.
            e.printStackTrace();
        }
        result.put(main);

        callbackContext.sendCallback(result);
    }
}
