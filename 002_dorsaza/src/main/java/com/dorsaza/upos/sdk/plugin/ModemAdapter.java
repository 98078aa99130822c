/*
 * Exposes a modem to script callers. exec routes each action name to a handler that returns a
 * HermesPluginResult with a numeric code and message, and most handlers also answer through the
 * JsCallbackContext using a callback id read from the first argument. The "config" action turns a
 * JSON object into a Bundle of init settings and a DialParamEntity. "init" hands that Bundle to
 * ModemManager and "connect" dials with the entity, so config must come before both; "close"
 * discards the settings and forces a new config. Codes used here are 0 success, 1 missing config
 * or failure, 2 bad arguments, 4 SdkException, 5 CallServiceException and 8 unknown action, and
 * send and receive also pass through the manager's own nonzero codes.
 */
package com.dorsaza.upos.sdk.plugin;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.modem.DialParamEntity;
import com.dorsaza.upos.sdk.modem.ModemManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * modem plugin adapter
 */
public class ModemAdapter extends HermesPluginEntry {
    private static final String LOG_TAG = "ModemAdapter";

    /**
     * Raw JSON from the last config call, kept so getNetworkInfo can echo its initParams and
     * dialParams back; null before config and after close.
     */
    private JSONObject config;
    /**
     * Built by config and consumed by init; init treats null here as "config has not been called".
     */
    private Bundle dialBundle;
    /**
     * Built together with dialBundle and consumed by connect, which likewise refuses to run while
     * this is null.
     */
    private DialParamEntity dialParams;

    /**
     * A single ModemManager serves every action for the adapter's lifetime; close clears the
     * settings but leaves this object alone, so the connection state reported by getNetworkInfo is
     * unaffected by close.
     */
    private ModemManager modemManager = new ModemManager();

    public ModemAdapter() {
        super("8b06e4c0dd3f1dc8ce6f6c49aaadd501", "modem_adapter", "0.1.0");
    }

    @Override
    public HermesPluginResult exec(String service, String action, JSONArray ar,
            JsCallbackContext context) {
        HermesPluginResult result = null;

        // Action names are matched exactly and case-sensitively, and the service argument is never
        // consulted.
        if (action.equals("init")) {
            result = init(ar, context);
        } else if (action.equals("open")) {
            result = open(ar, context);
        } else if (action.equals("connect")) {
            result = connect(ar, context);
        } else if (action.equals("disconnect")) {
            result = disconnect(ar, context);
        } else if (action.equals("getNetworkInfo")) {
            result = getNetworkInfo(ar, context);
        } else if (action.equals("config")) {
            result = config(ar, context);
        } else if (action.equals("clearBuffer")) {
            result = clearBuffer(ar, context);
        } else if (action.equals("send")) {
            result = send(ar, context);
        } else if (action.equals("receive")) {
            result = receive(ar, context);
        } else if (action.equals("close")) {
            result = close(ar, context);
        } else {
            // An unknown action gets only this synchronous code 8; no callback is sent, so a
            // script waiting on one would not hear back.
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }

        return result;
    }

    /**
     * Expects ar[0] to be the callback id; if it cannot be read, code 2 is returned with no
     * callback, since there is no id to address one to.
     */
    private HermesPluginResult init(JSONArray ar, JsCallbackContext context) {
        HermesPluginResult result = new HermesPluginResult();

        String callbackId = null;
        try {
            callbackId = ar.getString(0);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "init failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        // A missing config is reported twice: as code 1 in the returned result and as an error
        // sent to the callback.
        if (dialBundle == null) {
            Log.e(LOG_TAG, "init failed: need config before init");
            result.setCode(1);
            result.setMessage("need config before init");
            sendErrorCallback(
                    context,
                    callbackId,
                    1,
                    "need config before init");
            return result;
        }

        try {
            // The id is set on the context before initModem runs so that the sendCallback below
            // reaches the script function that made this call.
            context.setCallbackId(callbackId);
            modemManager.initModem(dialBundle);
            result.setCode(0);
            result.setMessage("Success");

            // The first callback element is the error slot: null here means success, while send
            // and receive put an inner-code object there on failure.
            JSONArray cbAr = new JSONArray();
            cbAr.put(null);
            context.sendCallback(cbAr);
        } catch (SdkException e) {
            Log.e(LOG_TAG, "init failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
            sendErrorCallback(
                    context,
                    callbackId,
                    4,
                    "Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(LOG_TAG, "init failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
            sendErrorCallback(
                    context,
                    callbackId,
                    5,
                    "Call Service Exception");
        }

        return result;
    }

    /**
     * Expects ar[0] to be a JSON object; anything else yields code 2 and leaves any earlier
     * configuration untouched.
     */
    private HermesPluginResult config(JSONArray ar, JsCallbackContext context) {
        HermesPluginResult result = new HermesPluginResult();

        JSONObject config = null;
        try {
            config = ar.getJSONObject(0);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "set config failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        this.config = config;

        // A fresh Bundle and entity are made on every call, so keys from an earlier config never
        // carry over and a second config fully replaces the first.
        dialBundle = new Bundle();
        dialParams = new DialParamEntity();
        applyConfig(config, dialBundle, dialParams);

        result.setCode(0);
        result.setMessage("Success");

        return result;
    }

    /**
     * Reads every key in its own try block, so a missing or mistyped key is skipped without
     * affecting the others; keys absent from the JSON simply leave the matching Bundle key or
     * entity field unset.
     */
    private void applyConfig(
            JSONObject config,
            Bundle dialBundle,
            DialParamEntity dialParams) {

        // optJSONObject yields null when initParams is absent or not an object, which skips this
        // whole block.
        JSONObject initParams = config.optJSONObject("initParams");
        if (initParams != null) {
            String str = null;
            int intVal = 0;

            try { // ignored;
                str = initParams.getString("dialMode");
            } catch (JSONException e) {
            }

            try {
                // Maps the three mode names to 0, 1 and 2 under "dialplus_mode", e.g.
                // "DIAL_PULSE_MODE_2" gives 2; any other string leaves the key unset.
                str = initParams.getString("dialPlusMode");
                if (str.equals("DUAL_TONE_MULTI_FREQUENCY")) {
                    dialBundle.putInt("dialplus_mode", 0);
                } else if (str.equals("DIAL_PULSE_MODE_1")) {
                    dialBundle.putInt("dialplus_mode", 1);
                } else if (str.equals("DIAL_PULSE_MODE_2")) {
                    dialBundle.putInt("dialplus_mode", 2);
                }
            } catch (JSONException e) {
            }

            try {
                // org.json's getInt also converts numeric strings, so 3 or "3" both store
                // redial_times 3.
                intVal = initParams.getInt("redialTimes");
                dialBundle.putInt("redial_times", intVal);
            } catch (JSONException e) {
            }

            try {
                intVal = initParams.getInt("timeout");
                dialBundle.putInt("timeout", intVal);
            } catch (JSONException e) {
            }

            try {
                intVal = initParams.getInt("asMode");
                dialBundle.putInt("asMode", intVal);
            } catch (JSONException e) {
            }

            try {
                // The flag is stored inverted: checkDialTone true puts 0 and false puts 1.
                if (initParams.getBoolean("checkDialTone")) {
                    dialBundle.putInt("check_dialtone", 0);
                } else {
                    dialBundle.putInt("check_dialtone", 1);
                }
            } catch (JSONException e) {
            }

            try {
                // dt1, ht and wt are copied as integers under the same key names.
                intVal = initParams.getInt("dt1");
                dialBundle.putInt("dt1", intVal);
            } catch (JSONException e) {
            }

            try {
                intVal = initParams.getInt("ht");
                dialBundle.putInt("ht", intVal);
            } catch (JSONException e) {
            }

            try {
                intVal = initParams.getInt("wt");
                dialBundle.putInt("wt", intVal);
            } catch (JSONException e) {
            }

            try {
                // ssetup is copied as an unchanged string.
                str = initParams.getString("ssetup");
                dialBundle.putString("ssetup", str);
            } catch (JSONException e) {
            }

            // the following values are read but not passed on
            try {
                str = initParams.getString("parity");
            } catch (JSONException e) {
            }

            try {
                intVal = initParams.getInt("dataBits");
            } catch (JSONException e) {
            }

            try {
                intVal = initParams.getInt("protocol");
            } catch (JSONException e) {
            }

            try {
                intVal = initParams.getInt("sdlcAd");
            } catch (JSONException e) {
            }
        }

        // Same tolerant parsing for the dialing parameters that connect will use.
        JSONObject dialParamsMap = config.optJSONObject("dialParams");
        if (dialParamsMap != null) {
            try {
                // At most the first three numbers are used and extras are ignored. If dialNumbers
                // is missing or not an array, no number is set; if a later element fails to read,
                // the numbers already set are kept.
                JSONArray numbers = dialParamsMap.getJSONArray("dialNumbers");
                int length = numbers.length();
                if (length >= 1) {
                    dialParams.setPhoneNumber1(numbers.getString(0));
                }
                if (length >= 2) {
                    dialParams.setPhoneNumber2(numbers.getString(1));
                }
                if (length >= 3) {
                    dialParams.setPhoneNumber3(numbers.getString(2));
                }
            } catch (JSONException e) {
            }

            try {
                // getBoolean also accepts the strings "true" and "false".
                dialParams.setNeedOutLine(dialParamsMap.getBoolean("isNeedOutLine"));
            } catch (JSONException e) {
            }

            try {
                dialParams.setOutLineNumber(dialParamsMap.getString("outLineNumber"));
            } catch (JSONException e) {
            }

            try {
                dialParams.setOutDelayTime(dialParamsMap.getInt("outDelayTime"));
            } catch (JSONException e) {
            }

            try {
                // The JSON key "connectTime" feeds the entity's connection timeout.
                dialParams.setConnTimeOut(dialParamsMap.getInt("connectTime"));
            } catch (JSONException e) {
            }
        }

    }

    /**
     * Touches neither the modem nor the callback and returns success whatever the arguments.
     */
    private HermesPluginResult open(JSONArray ar, JsCallbackContext context) {
        HermesPluginResult result = new HermesPluginResult();

        result.setCode(0);
        result.setMessage("Success");

        return result;
    }

    /**
     * Clears only this adapter's settings: no callback is sent and the modem is not disconnected,
     * and init and connect return code 1 until config is called again.
     */
    private HermesPluginResult close(JSONArray ar, JsCallbackContext context) {
        HermesPluginResult result = new HermesPluginResult();

        config = null;
        dialBundle = null;
        dialParams = null;

        result.setCode(0);
        result.setMessage("Success");

        return result;
    }

    /**
     * Expects ar[0] to be the callback id, read the same way as in init.
     */
    private HermesPluginResult connect(JSONArray ar, JsCallbackContext context) {
        HermesPluginResult result = new HermesPluginResult();

        String callbackId = null;
        try {
            callbackId = ar.getString(0);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "connect failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        // Only dialParams is checked, so connect after config does not also require init at this
        // point.
        if (dialParams == null) {
            Log.e(LOG_TAG, "connect failed: need config before connect");
            result.setCode(1);
            result.setMessage("need config before connect");
            sendErrorCallback(
                    context,
                    callbackId,
                    1,
                    "need config before connect");
            return result;
        }

        // A new ModemDialCallback is registered with the context for each dial and handed to the
        // manager. Code 0 means modemManager.connect returned without throwing; the dial outcome
        // goes through dialCallback.
        ModemDialCallback dialCallback = new ModemDialCallback(this);
        try {
            context.setCallbackId(callbackId);
            registerContext(dialCallback, context);
            modemManager.connect(dialParams, dialCallback);
            result.setCode(0);
            result.setMessage("Success");
        } catch (SdkException e) {
            Log.e(LOG_TAG, "connect failed: sdk exception");
            // The callback is unregistered on failure so the context is not left tied to a dial
            // that never started.
            unregisterContext(dialCallback);
            result.setCode(4);
            result.setMessage("Sdk Exception");
            sendErrorCallback(
                    context,
                    callbackId,
                    4,
                    "Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(LOG_TAG, "connect failed: call service exception");
            unregisterContext(dialCallback);
            result.setCode(5);
            result.setMessage("Call Service Exception");
            sendErrorCallback(
                    context,
                    callbackId,
                    5,
                    "Call Service Exception");
        }

        return result;
    }

    /**
     * Unlike init and connect, there is no config check, so this can run before any config.
     */
    private HermesPluginResult disconnect(JSONArray ar, JsCallbackContext context) {
        HermesPluginResult result = new HermesPluginResult();

        String callbackId = null;
        try {
            callbackId = ar.getString(0);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "disconnect failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        try {
            context.setCallbackId(callbackId);
            modemManager.disconnect();
            result.setCode(0);
            result.setMessage("Success");

            JSONArray cbAr = new JSONArray();
            cbAr.put(null);
            context.sendCallback(cbAr);
        } catch (SdkException e) {
            Log.e(LOG_TAG, "disconnect failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
            sendErrorCallback(
                    context,
                    callbackId,
                    4,
                    "Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(LOG_TAG, "disconnect failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
            sendErrorCallback(
                    context,
                    callbackId,
                    5,
                    "Call Service Exception");
        }

        return result;
    }

    /**
     * On success the callback receives [null, info], where info holds a status of "connected" or
     * "disconnected" plus the stored initParams and dialParams once config has run.
     */
    private HermesPluginResult getNetworkInfo(JSONArray ar, JsCallbackContext context) {
        HermesPluginResult result = new HermesPluginResult();

        String callbackId = null;
        try {
            callbackId = ar.getString(0);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "getNetworkInfo failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        try {
            JSONObject networkInfo = new JSONObject();

            if (config != null) {
                // org.json's put with a null value removes the key, so a config without initParams
                // simply leaves that key out of info.
                networkInfo.put("initParams", config.optJSONObject("initParams"));
                networkInfo.put("dialParams", config.optJSONObject("dialParams"));
            }

            if (modemManager.isConnected()) {
                networkInfo.put("status", "connected");
            } else {
                networkInfo.put("status", "disconnected");
            }

            result.setCode(0);
            result.setMessage("Success");

            // The callback id is set only after info is built; the error paths pass callbackId
            // straight to sendErrorCallback.
            context.setCallbackId(callbackId);
            JSONArray cbAr = new JSONArray();
            cbAr.put(null);
            cbAr.put(networkInfo);
            context.sendCallback(cbAr);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "getNetworkInfo failed: " + e.getMessage());
            result.setCode(1);
            result.setMessage("Fail");
            sendErrorCallback(
                    context,
                    callbackId,
                    1,
                    e.getMessage());
        } catch (SdkException e) {
            Log.e(LOG_TAG, "getNetworkInfo failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
            sendErrorCallback(
                    context,
                    callbackId,
                    4,
                    "Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(LOG_TAG, "getNetworkInfo failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
            sendErrorCallback(
                    context,
                    callbackId,
                    5,
                    "Call Service Exception");
        }

        return result;
    }

    /**
     * Reads no arguments and sends no callback; the caller learns the outcome only from the
     * returned result.
     */
    private HermesPluginResult clearBuffer(JSONArray ar, JsCallbackContext context) {
        HermesPluginResult result = new HermesPluginResult();

        try {
            modemManager.clrBuffer();
            result.setCode(0);
            result.setMessage("Success");
        } catch (SdkException e) {
            Log.e(LOG_TAG, "clearBuffer failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(LOG_TAG, "clearBuffer failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Expects ar[0] as the callback id and ar[1] as Base64 text; for example "AQID" decodes to the
     * three bytes 1, 2, 3.
     */
    private HermesPluginResult send(JSONArray ar, JsCallbackContext context) {
        HermesPluginResult result = new HermesPluginResult();

        String callbackId = null;
        String data = null;
        try {
            callbackId = ar.getString(0);
            data = ar.getString(1);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "send failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        byte[] buffer = null;
        try {
            buffer = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "send failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            sendErrorCallback(
                    context,
                    callbackId,
                    2,
                    "Bad param");
            return result;
        }

        try {
            int retCode = modemManager.send(buffer);

            context.setCallbackId(callbackId);
            JSONArray cbAr = new JSONArray();
            // A nonzero code from the manager is used as-is as the result code and wrapped by
            // createInnerCodeObject into the callback's error slot.
            if (retCode == 0) {
                result.setCode(0);
                result.setMessage("Success");
                cbAr.put(null);
            } else {
                Log.e(LOG_TAG, "send failed: retCode=" + retCode);
                result.setCode(retCode);
                result.setMessage("send failed");
                cbAr.put(createInnerCodeObject(retCode));
            }
            context.sendCallback(cbAr);
        } catch (SdkException e) {
            Log.e(LOG_TAG, "send failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
            sendErrorCallback(
                    context,
                    callbackId,
                    4,
                    "Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(LOG_TAG, "send failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
            sendErrorCallback(
                    context,
                    callbackId,
                    5,
                    "Call Service Exception");
        }

        return result;
    }

    private HermesPluginResult receive(JSONArray ar, JsCallbackContext context) {
        HermesPluginResult result = new HermesPluginResult();

        String callbackId = null;
        try {
            callbackId = ar.getString(0);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "receive failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        try {
            // One receive fills at most this 1024-byte buffer, and encodeToString encodes all of
            // it. The resulting string is 1368 characters (342 groups of 4), plus the line breaks
            // that Base64.DEFAULT inserts.
            byte[] recvBuf = new byte[1024];
            int retCode = modemManager.recv(recvBuf);

            context.setCallbackId(callbackId);
            JSONArray cbAr = new JSONArray();
            if (retCode == 0) {
                result.setCode(0);
                result.setMessage("Success");
                cbAr.put(null);

                String recvData = Base64.encodeToString(recvBuf, Base64.DEFAULT);
                cbAr.put(recvData);
            } else {
                Log.e(LOG_TAG, "receive failed: retCode=" + retCode);
                result.setCode(retCode);
                result.setMessage("receive failed");
                cbAr.put(createInnerCodeObject(retCode));
            }
            context.sendCallback(cbAr);
        } catch (SdkException e) {
            Log.e(LOG_TAG, "send failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
            sendErrorCallback(
                    context,
                    callbackId,
                    4,
                    "Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(LOG_TAG, "send failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
            sendErrorCallback(
                    context,
                    callbackId,
                    5,
                    "Call Service Exception");
        }

        return result;
    }

}
