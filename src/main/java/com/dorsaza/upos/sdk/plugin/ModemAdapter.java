/*
 * Bridges modem operations to a JavaScript plugin host: exec maps an action string to a private
 * handler, and each handler returns a HermesPluginResult at once. Most handlers also reply through
 * the JsCallbackContext, using a callback id read from args[0]. A success callback array starts
 * with null; a failure starts with an error object. config must run before init and connect,
 * because it builds the Bundle and DialParamEntity that they read, and close clears them again.
 * connect is the one asynchronous step: a ModemDialListener registered with addCallback delivers
 * the dial outcome later. Result codes are 0 success, 1 missing config or failure, 2 bad argument,
 * 4 SdkException, 5 CallServiceException and 8 unknown action.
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
import com.dorsaza.upos.sdk.modem.OnModemDialListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModemAdapter extends HermesPluginEntry {

    private final static String TAG = "ModemAdapter";
    /**
     * Init settings built by config and passed to initModem; null until config runs and again
     * after close, which is how init detects a missing configuration.
     */
    private Bundle mInitEntity;
    /**
     * Dial settings built alongside mInitEntity; connect refuses to dial while this is null.
     */
    private DialParamEntity mDialEntity;
    private ModemManager mModemManager;
    /**
     * The configuration object as received, kept so getNetworkInfo can echo its initParams and
     * dialParams sections back to the caller.
     */
    private JSONObject mConfig;

    public ModemAdapter() {
        super("8b06e4c0dd3f1dc8ce6f6c49aaadd501", "modem_adapter", "0.1.0");
        // This single ModemManager serves every action for the life of the adapter; close neither
        // replaces nor releases it.
        mModemManager = new ModemManager();
    }

    @Override
    public HermesPluginResult exec(String instanceId, String action, JSONArray args, JsCallbackContext callbackContext) {

        HermesPluginResult result = null;
        // Actions are matched by exact, case-sensitive comparison, so a name such as "Open" falls
        // through to the code 8 branch.
        if(action.equals("init")) {
            result = init(args, callbackContext);
        } else if(action.equals("open")) {
            result = open(args, callbackContext);
        } else if(action.equals("connect")) {
            result = connect(args, callbackContext);
        } else if(action.equals("disconnect")) {
            result = disconnect(args, callbackContext);
        } else if(action.equals("getNetworkInfo")) {
            result = getNetworkInfo(args, callbackContext);
        } else if(action.equals("config")) {
            result = config(args, callbackContext);
        } else if(action.equals("clearBuffer")) {
            result = clearBuffer(args, callbackContext);
        } else if(action.equals("send")) {
            result = send(args, callbackContext);
        } else if(action.equals("receive")) {
            result = receive(args, callbackContext);
        } else if(action.equals("close")) {
            result = close(args, callbackContext);
        } else {
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }
        return result;

    }

    /**
     * Requires config to have run first; takes the callback id from args[0], initializes the modem
     * from mInitEntity and replies with a callback whose only element is null on success.
     */
    private HermesPluginResult init(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String callbackId = null;
        try {
            callbackId = args.getString(0);
        } catch (JSONException e) {
            Log.e(TAG, "init failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        if (mInitEntity == null) {
            Log.e(TAG, "init failed: need config before init");
            result.setCode(1);
            result.setMessage("need config before init");
            // setCallbackId has not run on this path, so the id is handed to sendErrorCallback
            // explicitly.
            sendErrorCallback(callbackContext, callbackId, 1, "need config before init");
            return result;
        }

        try {
            // The id is set before initModem so that the success callback below uses this caller's
            // id.
            callbackContext.setCallbackId(callbackId);
            mModemManager.initModem(mInitEntity);

            result.setCode(0);
            result.setMessage("Success");
            JSONArray params = new JSONArray();
            // A single leading null is the success form of every callback in this adapter;
            // failures put an error object in that slot instead.
            params.put(null);
            callbackContext.sendJsCallback(params);

        } catch (SdkException e) {
            Log.e(TAG, "init failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
            sendErrorCallback(callbackContext, callbackId, 4, "Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "init failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
            sendErrorCallback(callbackContext, callbackId, 5, "Call Service Exception");
        }

        return result;
    }

    /**
     * Replaces the whole configuration: a fresh Bundle and DialParamEntity are built on each call,
     * so a key set by an earlier config but absent from this one does not carry over. It sends no
     * callback, and it returns success whenever args[0] is a JSON object, even if no field inside
     * it parses.
     */
    private HermesPluginResult config(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        JSONObject config;
        try {
            config = args.getJSONObject(0);
        } catch (JSONException e) {
            Log.e(TAG, "set config failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        mConfig = config;
        mInitEntity = new Bundle();
        mDialEntity = new DialParamEntity();

        parseConfig(config, mInitEntity, mDialEntity);

        result.setCode(0);
        result.setMessage("Success");
        return result;

    }

    // Every field is optional; missing or malformed values are skipped.
    private void parseConfig(JSONObject config, Bundle initEntity, DialParamEntity dialEntity){
        JSONObject initParams = null;
        JSONObject dialParams = null;

        // optJSONObject yields null for a missing or non-object section, so either section can be
        // absent without affecting the other.
        initParams = config.optJSONObject("initParams");
        if (initParams != null) {
            try {
                String dialMode = initParams.getString("dialMode");
            } catch (JSONException e) {
            }

            try {
                String dialPlusMode = initParams.getString("dialPlusMode");
                // Only these three exact strings set dialplus_mode, to 0, 1 or 2 respectively; any
                // other string leaves the key unset in the Bundle.
                if (dialPlusMode.equals("DUAL_TONE_MULTI_FREQUENCY")) {
                    initEntity.putInt("dialplus_mode", 0);
                } else if (dialPlusMode.equals("DIAL_PULSE_MODE_1")) {
                    initEntity.putInt("dialplus_mode", 1);
                } else if (dialPlusMode.equals("DIAL_PULSE_MODE_2")) {
                    initEntity.putInt("dialplus_mode", 2);
                }
            } catch (JSONException e) {
            }

            try {
                // org.json's getInt also accepts numbers given as strings and truncates fractions,
                // so "3" stores 3 and 2.9 stores 2.
                int redialTimes = initParams.getInt("redialTimes");
                initEntity.putInt("redial_times", redialTimes);
            } catch (JSONException e) {
            }

            try {
                int timeout = initParams.getInt("timeout");
                initEntity.putInt("timeout", timeout);
            } catch (JSONException e) {
            }

            try {
                int asMode = initParams.getInt("asMode");
                initEntity.putInt("asMode", asMode);
            } catch (JSONException e) {
            }

            try {
                boolean checkDialTone = initParams.getBoolean("checkDialTone");
                // The flag is inverted on the way in: true stores check_dialtone 0 and false
                // stores 1.
                if (checkDialTone) {
                    initEntity.putInt("check_dialtone", 0);
                } else {
                    initEntity.putInt("check_dialtone", 1);
                }
            } catch (JSONException e) {
            }

            try {
                int dt1 = initParams.getInt("dt1");
                initEntity.putInt("dt1", dt1);
            } catch (JSONException e) {
            }

            try {
                int ht = initParams.getInt("ht");
                initEntity.putInt("ht", ht);
            } catch (JSONException e) {
            }

            try {
                int wt = initParams.getInt("wt");
                initEntity.putInt("wt", wt);
            } catch (JSONException e) {
            }

            try {
                String ssetup = initParams.getString("ssetup");
                initEntity.putString("ssetup", ssetup);
            } catch (JSONException e) {
            }

            try {
                String parity = initParams.getString("parity");
            } catch (JSONException e) {
            }

            try {
                int dataBits = initParams.getInt("dataBits");
            } catch (JSONException e) {
            }

            try {
                int protocol = initParams.getInt("protocol");
            } catch (JSONException e) {
            }

            try {
                int sdlcAd = initParams.getInt("sdlcAd");
            } catch (JSONException e) {
            }
        }

        dialParams = config.optJSONObject("dialParams");
        if (dialParams != null) {
            try {
                // At most three numbers are taken, in array order, and any further entries are
                // ignored. A single try covers all three reads, so if one read fails, the numbers
                // before it stay set and the ones after it are skipped.
                JSONArray dialNumbers = dialParams.getJSONArray("dialNumbers");
                int cnt = dialNumbers.length();
                if (cnt >= 1)
                    dialEntity.setPhoneNumber1(dialNumbers.getString(0));
                if (cnt >= 2)
                    dialEntity.setPhoneNumber2(dialNumbers.getString(1));
                if (cnt >= 3)
                    dialEntity.setPhoneNumber3(dialNumbers.getString(2));
            } catch (JSONException e) {
            }

            try {
                boolean isNeedOutLine = dialParams.getBoolean("isNeedOutLine");
                dialEntity.setNeedOutLine(isNeedOutLine);
            } catch (JSONException e) {
            }

            try {
                String outLineNumber = dialParams.getString("outLineNumber");
                dialEntity.setOutLineNumber(outLineNumber);
            } catch (JSONException e) {
            }

            try {
                int outDelayTime = dialParams.getInt("outDelayTime");
                dialEntity.setOutDelayTime(outDelayTime);
            } catch (JSONException e) {
            }

            try {
                int connectTime = dialParams.getInt("connectTime");
                // The JSON key connectTime is stored through setConnTimeOut.
                dialEntity.setConnTimeOut(connectTime);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Keeps no state and always returns success; modem setup happens in init instead.
     */
    private HermesPluginResult open(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        result.setCode(0);
        result.setMessage("Success");
        return result;
    }

    /**
     * Drops only the stored configuration, so init and connect return code 1 until config is
     * called again. No callback is sent and ModemManager is not asked to disconnect.
     */
    private HermesPluginResult close(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        mConfig = null;
        mInitEntity = null;
        mDialEntity = null;
        result.setCode(0);
        result.setMessage("Success");
        return result;
    }

    /**
     * Carries the asynchronous dial result back to JavaScript. connect registers a callback
     * context for each listener. The listener removes that registration before it replies, so each
     * listener answers through it at most once.
     */
    class ModemDialListener implements OnModemDialListener{
        @Override
        public void onConnectResult(int retCode) {
            // As a non-static inner class, this calls getCallbackContext and removeCallback on the
            // enclosing adapter, using itself as the key that connect registered.
            JsCallbackContext callbackContext = getCallbackContext(this);
            removeCallback(this);
            JSONArray params = new JSONArray();

            if (retCode == 0) { //connect success
                params.put(null);
            } else {
                Log.e(TAG, "connect failed: retCode=" + retCode);
                // Any non-zero retCode, for example 3, produces a callback holding one error
                // object built from that code.
                JSONObject err = genJsErrorResult(retCode);
                params.put(err);
            }
            callbackContext.sendJsCallback(params);
        }
    }

    /**
     * Only starts dialing: a returned code 0 means ModemManager.connect accepted the request
     * without throwing. The actual outcome arrives later in ModemDialListener.onConnectResult.
     */
    private HermesPluginResult connect(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        String callbackId = null;
        try {
            callbackId = args.getString(0);
        } catch (JSONException e) {
            Log.e(TAG, "connect failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        if (mDialEntity == null) {
            Log.e(TAG, "connect failed: need config before connect");
            result.setCode(1);
            result.setMessage("need config before connect");
            sendErrorCallback(callbackContext, callbackId, 1, "need config before connect");
            return result;
        }

        ModemDialListener listener = new ModemDialListener();

        try {
            callbackContext.setCallbackId(callbackId);
            // Registration happens before the dial call, so the context is already in place
            // whenever onConnectResult looks it up.
            addCallback(listener, callbackContext);
            mModemManager.connect(mDialEntity, listener);

            result.setCode(0);
            result.setMessage("Success");

        } catch (SdkException e) {
            Log.e(TAG, "connect failed: sdk exception");
            // When connect throws synchronously, the registration is removed here so that no entry
            // for this listener stays behind.
            removeCallback(listener);
            result.setCode(4);
            result.setMessage("Sdk Exception");
            sendErrorCallback(callbackContext, callbackId, 4, "Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "connect failed: call service exception");
            removeCallback(listener);
            result.setCode(5);
            result.setMessage("Call Service Exception");
            sendErrorCallback(callbackContext, callbackId, 5, "Call Service Exception");
        }

        return result;
    }

    /**
     * Unlike connect, this has no config precondition; it replies immediately with [null] once
     * ModemManager.disconnect returns.
     */
    private HermesPluginResult disconnect(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String callbackId = null;
        try {
            callbackId = args.getString(0);
        } catch (JSONException e) {
            Log.e(TAG, "disconnect failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        try {
            callbackContext.setCallbackId(callbackId);
            mModemManager.disconnect();

            result.setCode(0);
            result.setMessage("Success");
            JSONArray params = new JSONArray();
            params.put(null);
            callbackContext.sendJsCallback(params);

        } catch (SdkException e) {
            Log.e(TAG, "disconnect failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
            sendErrorCallback(callbackContext, callbackId, 4, "Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "disconnect failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
            sendErrorCallback(callbackContext, callbackId, 5, "Call Service Exception");
        }

        return result;
    }

    /**
     * Builds an info object from the stored config sections plus a status derived from
     * isConnected, and replies with the array [null, info].
     */
    private HermesPluginResult getNetworkInfo(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String callbackId = null;
        try {
            callbackId = args.getString(0);
        } catch (JSONException e) {
            Log.e(TAG, "getNetworkInfo failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        try {
            JSONObject info = new JSONObject();
            // With no stored config, info carries only the status key.
            if (mConfig != null) {
                JSONObject initParams = mConfig.optJSONObject("initParams");
                // org.json's put removes the key when the value is null, so a config lacking
                // either section just yields fewer keys in info.
                info.put("initParams", initParams);
                JSONObject dialParams = mConfig.optJSONObject("dialParams");
                info.put("dialParams", dialParams);
            }
            // isConnected may throw SdkException or CallServiceException, which are handled like
            // the other actions' driver failures.
            boolean isConnected = mModemManager.isConnected();
            if (isConnected) {
                info.put("status", "connected");
            } else {
                info.put("status", "disconnected");
            }

            result.setCode(0);
            result.setMessage("Success");
            callbackContext.setCallbackId(callbackId);
            JSONArray params = new JSONArray();
            params.put(null);
            params.put(info);
            callbackContext.sendJsCallback(params);

        } catch (JSONException e) {
            // This path forwards the exception message as the error text, unlike the fixed
            // messages used elsewhere.
            Log.e(TAG, "getNetworkInfo failed: " + e.getMessage());
            result.setCode(1);
            result.setMessage("Fail");
            sendErrorCallback(callbackContext, callbackId, 1, e.getMessage());
        } catch (SdkException e) {
            Log.e(TAG, "getNetworkInfo failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
            sendErrorCallback(callbackContext, callbackId, 4, "Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "getNetworkInfo failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
            sendErrorCallback(callbackContext, callbackId, 5, "Call Service Exception");
        }

        return result;
    }

    /**
     * Reads no callback id and sends no callback, so the outcome appears only in the returned
     * result.
     */
    private HermesPluginResult clearBuffer(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        try {
            mModemManager.clrBuffer();
            result.setCode(0);
            result.setMessage("Success");

        } catch (SdkException e) {
            Log.e(TAG, "clearBuffer failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "clearBuffer failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Expects args[0] as the callback id and args[1] as Base64 text; if either is missing, it
     * returns code 2 without a callback.
     */
    private HermesPluginResult send(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String callbackId = null;
        String data_base64 = null;
        try {
            callbackId = args.getString(0);
            data_base64 = args.getString(1);
        } catch (JSONException e) {
            Log.e(TAG, "send failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        byte data[];
        try {
            // Android's Base64.decode throws IllegalArgumentException on malformed input. The id
            // is already known at this point, so unlike the parse failure above, this failure also
            // sends an error callback.
            data = Base64.decode(data_base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "send failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            sendErrorCallback(callbackContext, callbackId, 2, "Bad param");
            return result;
        }

        try {
            int ret = mModemManager.send(data);
            // The id is set only after send returns; if send throws, callbackId goes to
            // sendErrorCallback directly instead.
            callbackContext.setCallbackId(callbackId);
            JSONArray params = new JSONArray();

            // Any non-zero driver return is passed through unchanged: a return of 7 gives result
            // code 7 and an error object built from 7.
            if (ret == 0) {
                result.setCode(0);
                result.setMessage("Success");
                params.put(null);
            } else {
                Log.e(TAG, "send failed: retCode=" + ret);
                // The driver's value becomes the result code, so it shares one numeric space with
                // the adapter's own codes.
                result.setCode(ret);
                result.setMessage("send failed");
                JSONObject err = genJsErrorResult(ret);
                params.put(err);
            }
            callbackContext.sendJsCallback(params);

        } catch (SdkException e) {
            Log.e(TAG, "send failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
            sendErrorCallback(callbackContext, callbackId, 4, "Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "send failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
            sendErrorCallback(callbackContext, callbackId, 5, "Call Service Exception");
        }

        return result;
    }

    /**
     * Reads one chunk from the modem and replies with [null, base64 text] on success or [error
     * object] on a negative count.
     */
    private HermesPluginResult receive(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String callbackId = null;
        try {
            callbackId = args.getString(0);
        } catch (JSONException e) {
            Log.e(TAG, "receive failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        try {
            // The driver fills a fixed 1024-byte buffer and returns the count it received.
            byte data[] = new byte[1024];

            int ret = mModemManager.recv(data);
            // As in send, the id is set only after the driver call, so exceptions report through
            // sendErrorCallback with the explicit id.
            callbackContext.setCallbackId(callbackId);
            JSONArray params = new JSONArray();

            // A count of zero still counts as success; only a negative return is treated as a
            // failure code.
            if (ret >= 0) {
                result.setCode(0);
                result.setMessage("Success");
                params.put(null);

                // Base64.DEFAULT wraps output every 76 characters and adds a trailing newline.
                String data_base64 = Base64.encodeToString(data, 0, ret, Base64.DEFAULT);
                // The encoded text holds only the bytes received: a count of 10 encodes data[0]
                // through data[9] and ignores the rest of the buffer.
                params.put(data_base64);
            } else {
                Log.e(TAG, "receive failed: retCode=" + ret);
                // The negative driver value itself becomes the result code, so a return of -2 is
                // reported as code -2.
                result.setCode(ret);
                result.setMessage("receive failed");
                JSONObject err = genJsErrorResult(ret);
                params.put(err);
            }
            callbackContext.sendJsCallback(params);

        } catch (SdkException e) {
            Log.e(TAG, "receive failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
            sendErrorCallback(callbackContext, callbackId, 4, "Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "receive failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
            sendErrorCallback(callbackContext, callbackId, 5, "Call Service Exception");
        }

        return result;
    }
}
