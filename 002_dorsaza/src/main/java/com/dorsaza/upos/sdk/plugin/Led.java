/*
 * Plugin registered as "led" that switches the device's coloured LEDs. exec maps "on" and "off" to
 * setLight with a boolean and rejects other actions with code 8. setLight reads an array of colour
 * names from data[0], looks up each one in a table that the constructor fills, and calls
 * BaseSystemManager.setLed for each name it knows.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.system.BaseSystemManager;
import com.dorsaza.upos.sdk.system.LightModeEnum;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Led灯控制
 */
public class Led extends HermesPluginEntry {

    private static final String TAG = "Led";

    public Led() {
        // Passes the plugin id, name and version to HermesPluginEntry; initLightModes must then
        // run so that lightModes exists before exec uses it.
        super("6b2737ce9f519efcf3b368eb86a383d4", "led", "0.1.0");

        initLightModes();
    }

    @Override
    public HermesPluginResult exec(String applicationId, String action, JSONArray data, JsCallbackContext jsCallbackContext) {

        HermesPluginResult result = null;

        if (action.equals("on")) {
            result = setLight(data, jsCallbackContext, true);

        } else if (action.equals("off")) {
            result = setLight(data, jsCallbackContext, false);

        } else {
            //返回命令不支持
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }

        return result;
    }

    /**
     * Raw map from upper-case colour names to LightModeEnum; lookups are case-sensitive, so "red"
     * is unknown.
     */
    private HashMap lightModes;

    private void initLightModes() {
        lightModes = new HashMap();

        lightModes.put("RED", LightModeEnum.RED);
        lightModes.put("GREEN", LightModeEnum.GREEN);
        lightModes.put("YELLOW", LightModeEnum.YELLOW);
        lightModes.put("BLUE", LightModeEnum.BLUE);
    }

    private HermesPluginResult setLight(JSONArray data, JsCallbackContext jsCallbackContext, boolean turnOn) {
        String lightName;

        HermesPluginResult result = new HermesPluginResult();

        // data[0] must be a JSON array of names, otherwise code 2 is returned.
        JSONArray lightNames = data.optJSONArray(0);
        if (lightNames == null) {
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        try {
            int size = lightNames.length();

            // Only the last name decides the result: ["RED","PINK"] turns RED on yet returns 1,
            // while ["PINK","RED"] returns 0. An empty array leaves the default result, and an
            // exception stops the loop after earlier LEDs have already changed.
            for (int i = 0; i < size; i++) {
                lightName = lightNames.getString(i);

                LightModeEnum lightMode = (LightModeEnum) lightModes.get(lightName);

                if (lightMode != null) {
                    BaseSystemManager.getInstance().setLed(lightMode, turnOn);

                    result.setCode(0);
                    result.setMessage("Success");

                } else {
                    Log.e(TAG, "setLed failed: unknown light");
                    result.setCode(1);
                    result.setMessage("unknown light");
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "setLed failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");

        } catch (SdkException e) {
            Log.e(TAG, "setLed failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch (CallServiceException e) {
            Log.e(TAG, "setLed failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

}
