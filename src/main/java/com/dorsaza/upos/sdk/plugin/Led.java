/*
 * Switches terminal LEDs on or off for JavaScript calls. exec maps the "on" and "off" actions to
 * setLed, which looks up each colour name in a fixed map and passes the matching LightModeEnum to
 * the BaseSystemManager singleton. The map is filled once in the constructor and only read
 * afterwards.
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

public class Led extends HermesPluginEntry {

    private static final String TAG = "Led";
    /**
     * Keys are exactly RED, GREEN, YELLOW and BLUE; HashMap lookup is case-sensitive, so "red"
     * counts as an unknown light.
     */
    private HashMap<String, LightModeEnum> mLightModeMap;

    public Led() {
        super("6b2737ce9f519efcf3b368eb86a383d4", "led", "0.1.0");
        initLightModeMap();
    }

    @Override
    public HermesPluginResult exec(String instanceId, String action,
                                   JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = null;

        if (action.equals("on")) {
            result = setLed(args, callbackContext, true);
        } else if (action.equals("off")) {
            result = setLed(args, callbackContext, false);
        } else {
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }
        return result;
    }

    private void initLightModeMap() {
        mLightModeMap = new HashMap<String, LightModeEnum>();
        mLightModeMap.put("RED", LightModeEnum.RED);
        mLightModeMap.put("GREEN", LightModeEnum.GREEN);
        mLightModeMap.put("YELLOW", LightModeEnum.YELLOW);
        mLightModeMap.put("BLUE", LightModeEnum.BLUE);
    }

    /**
     * args[0] must be a JSON array of colour names; optJSONArray returns null when it is missing
     * or not an array, which gives code 2.
     */
    private HermesPluginResult setLed(JSONArray args,
                                      JsCallbackContext callbackContext, boolean isOn) {
        HermesPluginResult result = new HermesPluginResult();
        JSONArray lights = args.optJSONArray(0);
        if (lights == null) {
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        try {
            int size = lights.length();
            // Each element overwrites the result, so the last colour decides the code. ["RED",
            // "PINK"] switches RED yet returns 1 "unknown light", while ["PINK", "RED"] returns 0.
            // An empty array never sets a code here.
            for (int i = 0; i < size; i++) {
                String color = lights.getString(i);
                LightModeEnum lightMode = mLightModeMap.get(color);
                if (lightMode != null) {
                    BaseSystemManager sysMgr = BaseSystemManager.getInstance();
                    sysMgr.setLed(lightMode, isOn);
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
