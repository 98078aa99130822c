/*
 * Routes card plugin calls from the script side to per-card instances. The constructor maps five
 * card type names to class names. init resolves a type, creates an instance through createPvgCard,
 * activates it, and returns the instance number with the bytes activate wrote. release and every
 * other action look the instance up by instanceId. Codes: 0 success, 1 other failure, 2 bad
 * parameters, 4 SDK exception, 5 service call exception, 6 creation failure, 7 unknown instance.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardEntry extends HermesPluginEntry {

    private static String LOG_TAG = "CardEntry";

    /**
     * Each registration pairs a CardNameMapper type constant with a fully qualified class name.
     * handleInit passes the requested type to createPvgCard and casts whatever comes back to
     * BaseCard.
     */
    public CardEntry() {
        super("0597ef467501323d4e21226ccb7f2a17", "card", "0.1.0");
        registerPlugin(CardNameMapper.MAG_CARD_TYPE, "com.dorsaza.upos.sdk.plugin.MagCard");
        registerPlugin(CardNameMapper.CPU_CARD_TYPE, "com.dorsaza.upos.sdk.plugin.CpuCard");
        registerPlugin(CardNameMapper.M1_CARD_TYPE, "com.dorsaza.upos.sdk.plugin.M1Card");
        registerPlugin(CardNameMapper.INDUSTRY_CARD_TYPE, "com.dorsaza.upos.sdk.plugin.IndustryCard");
        registerPlugin(CardNameMapper.M0_CARD_TYPE, "com.dorsaza.upos.sdk.plugin.M0Card");
    }

    /**
     * @func 分发接口
     * @param instanceId 实例Id
     * @param action 方法名称
     * @param args   参数
     * @param callbackContext 上下文
     */
    @Override
    public HermesPluginResult exec(String instanceId, String action, JSONArray args,
            JsCallbackContext callbackContext) {
        HermesPluginResult result = null;

        // Only init and release are handled here. Every other action, unknown ones included, goes
        // to the card instance's execute, so that method decides what an unsupported action
        // returns.
        if (action.equals("init")) {
            result = handleInit(args, callbackContext);
        } else if (action.equals("release")) {
            result = handleRelease(instanceId, args, callbackContext);
        } else {
            result = handleAction(instanceId, action, args, callbackContext);
        }

        return result;
    }

    /**
     * @func 初始化接口
     * @param args     参数
     * @param callbackContext 上下文
     */
    private HermesPluginResult handleInit(JSONArray args, JsCallbackContext callbackContext) {
        // Expects args as [cardType, tagName, slot]. isNull is true both for JSON null and for a
        // missing third entry, and in either case setSlot is not called. A missing cardType or
        // tagName gives code 2.
        HermesPluginResult result = new HermesPluginResult();
        String cardType;
        int slot = -1;
        String tagName;

        try {
            cardType = args.getString(0);
            tagName = args.getString(1);
            if (!args.isNull(2)) {
                slot = args.getInt(2);
                CardNameMapper.setSlot(slot);
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "init failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");

            return result;
        }

        // AT24CXX, AT88SC102, AT88SC1604, AT88SC1608, SLE44X2, SLE44X8 are handled as industry cards
        Log.e(LOG_TAG, "init cardType:"+cardType);
        // The six chip names are folded into the industry type, so createPvgCard never sees them
        // under their own names. Any other name passes through unchanged.
        if ("AT24CXX".equals(cardType) || "AT88SC102".equals(cardType)
                || "AT88SC1604".equals(cardType) || "AT88SC1608".equals(cardType)
                || "SLE44X2".equals(cardType) || "SLE44X8".equals(cardType)) {
            cardType = CardNameMapper.INDUSTRY_CARD_TYPE;
        }

        Log.e(LOG_TAG, "init end cardType:"+cardType);
        BaseCard instance = (BaseCard)createPvgCard(cardType);
        // createPvgCard returned no instance for this type, which gives code 6 and no data.
        if (instance == null) {
            Log.e(LOG_TAG, "init failed: create instance failed");
            result.setCode(6);
            result.setMessage("Create instance failed");
        } else {
            try {
                Integer instanceId = instance.getInstanceNumber();
                Log.e(LOG_TAG, "init instanceId:"+instanceId);
                // The buffer starts all zero, so the zero bytes after the last non-zero one are
                // what activate left unwritten.
                byte[] atr = new byte[512];
                Arrays.fill(atr, (byte)0);
                // Only 0, 4 and 5 are passed through as codes. Any other return, including 2, is
                // reported as code 1, and powerData is built only on success.
                int ret = instance.activate(tagName, atr);
                if (ret == 0) {
                    result.setCode(0);
                    result.setMessage("Success");

                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("instanceId", instanceId.toString());
                    if (atr.length > 0) {
                        int length = 0;
                        // For example, if activate fills bytes 0 to 12 and atr[12] is non-zero,
                        // length is 13. A data byte equal to zero before it is kept.
                        for (int i = atr.length - 1; i >= 0; i--) {
                            Log.e(LOG_TAG, "init atr[i]:"+atr[i]);
                            if (atr[i] != 0) {
                                length = i + 1;
                                break;
                            }
                        }
                        // If activate wrote nothing non-zero, length stays 0 and powerData is an
                        // empty array.
                        Log.e(LOG_TAG, "init length:"+length);
                        byte[] powerData = ByteUtils.subBytes(atr,0,length);
                        Log.w(LOG_TAG, "init after ret:"+ByteUtils.byteArray2HexString(powerData));
                        // Base64.DEFAULT inserts line breaks in long output and ends with a
                        // newline, so the encoded powerData carries a trailing line break.
                        jsonObj.put("powerData", Base64.encodeToString(powerData, Base64.DEFAULT));
                    }
                    result.setData(jsonObj);
                } else if (ret == 4) {
                    result.setCode(4);
                    result.setMessage("Sdk Exception");
                } else if (ret == 5) {
                    result.setCode(5);
                    result.setMessage("Call Service Exception");
                } else {
                    result.setCode(1);
                    result.setMessage("Fail");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Differs from init in that a release2 return of 2 maps to code 2 instead of 1.
     */
    private HermesPluginResult handleRelease(String instanceId, JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        BaseCard instance = (BaseCard)getPlugin(instanceId);
        if (instance == null) {
            Log.w(LOG_TAG, "release: instance not found");
            result.setCode(7);
            result.setMessage("Instance not found");
            return result;
        }

        int ret = instance.release2();
        if (ret == 0) {
            result.setCode(0);
            result.setMessage("Success");
        } else if (ret == 2) {
            result.setCode(2);
            result.setMessage("Bad param");
        } else if (ret == 4) {
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } else if (ret == 5) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        } else {
            result.setCode(1);
            result.setMessage("Fail");
        }

        // Runs on every path past the lookup, so the instance is removed even when release2
        // reports a failure.
        removePlugin(instanceId);
        return result;
    }

    /**
     * Returns the instance's own result unchanged. With BaseCard's default execute, that result is
     * null.
     */
    private HermesPluginResult handleAction(String instanceId, String action, JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        BaseCard instance = (BaseCard)getPlugin(instanceId);
        if (instance == null) {
            Log.e(LOG_TAG, "doCardAction: instance not found");
            result.setCode(7);
            result.setMessage("Instance not found");
            return result;
        }

        return instance.execute(action, args, callbackContext);
    }
}
