/*
 * Exposes an industry card in a slot to JavaScript. init resolves the slot string, creates the
 * manager and may power the card up. communicate turns a Base64 command APDU into an
 * IndustryCardApdu, exchanges it, and returns output plus status words through the JS callback.
 * getCardType asks the manager for the card's type string, and release quits the manager. The
 * manager field that init creates is shared by the other three methods and set to null by release,
 * so communicate and getCardType rely on a prior init.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.card.industry.IndustryCardApdu;
import com.dorsaza.upos.sdk.card.industry.IndustryCardManager;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndustryCard extends BaseCard {

    private static final String TAG = "IndustryCard";
    private IndustryCardManager mIndustryCardManager;
    /**
     * Null means the slot string was not recognised or release has run.
     */
    private CardSlotTypeEnum mSlotType;

    /**
     * Replaced in init by CardUtils.getProwUpFlag; with 0 the manager is created but its init is
     * never called, and init still returns 0.
     */
    private int powerupFlag = 1;

    /**
     * Handles "communicate" and "getCardType"; any other action returns code 8.
     */
    @Override
    public HermesPluginResult execute(String action, JSONArray args,
                                      JsCallbackContext callbackContext) {
        HermesPluginResult result = null;
        Log.e(TAG, "communicate execute:" + args.toString() + " action:" + action);

        if (action.equals("communicate")) {
            result = communicate(args, callbackContext);
        } else if (action.equals("getCardType")) {
            result = getCardType();
        } else {
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }
        return result;
    }

    @Override
    public int init(String slotType, byte[] atr) {
        int result = 0;
        if (atr == null) {
            atr = new byte[512];
        }

        mSlotType = CardUtils.getNativeCardSlotType(slotType);

        powerupFlag = CardUtils.getProwUpFlag();
        Log.e(TAG, "init powerupFlag:" + powerupFlag);

        // Only a contact slot is resolved here; an unrecognised slot string returns 2 before any
        // manager exists.
        if (mSlotType == null) {
            result = 2;
            return result;
        }
        mIndustryCardManager = new IndustryCardManager();
        if (powerupFlag != 0) {
            if (mSlotType != null) {
                try {
                    boolean ret = mIndustryCardManager.init(atr, mSlotType);
                    if (ret == true) {
                        result = 0;
                    } else {
                        Log.e(TAG, "init failed");
                        result = 1;
                    }
                } catch (SdkException e1) {
                    Log.e(TAG, "init failed: sdk exception");
                    result = 4;
                } catch (CallServiceException e1) {
                    Log.e(TAG, "init failed: call service exception");
                    result = 5;
                }
            }
        }

        return result;
    }

    /**
     * Clears the slot field only after quit succeeds; on either exception the field keeps its
     * value and 4 or 5 is returned.
     */
    @Override
    public int release() {
        int result = 0;
        try {
            if (mIndustryCardManager != null) {
                mIndustryCardManager.quit();
                mIndustryCardManager = null;
            }

            mSlotType = null;
        } catch (SdkException e) {
            Log.e(TAG, "release failed: sdk exception");
            result = 4;
        } catch (CallServiceException e) {
            Log.e(TAG, "release failed: call service exception");
            result = 5;
        }
        return result;
    }

    /**
     * If args.getString fails, control jumps to the outer catch at the end, which returns code 2
     * "Bad param" without sending a callback.
     */
    private HermesPluginResult communicate(JSONArray args,
                                           JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        try {
            String callbackId = args.getString(0);
            String apduData_base64 = args.getString(1);
            callbackContext.setCallbackId(callbackId);
            byte[] apduData = Base64.decode(apduData_base64, Base64.DEFAULT);

            // An empty decode result is rejected here with code 2 before any parsing.
            if (apduData == null || apduData.length <= 0) {
                result.setCode(2);
                result.setMessage("apduData is null");

                sendErrorCallback(callbackContext, callbackId,
                        2, "illegal length");
                return result;
            }


            IndustryCardApdu apdu = new IndustryCardApdu();
            int size = apduData.length;
            Log.d(TAG, "apdu size is " + size);
            int ret = 0;
            // Length rules: fewer than 4 bytes is illegal; 4 bytes is header only; 5 bytes makes
            // byte 4 the Le. Longer commands take byte 4 as Lc and need exactly 5+Lc or 6+Lc
            // bytes. Example: Lc = 2 allows 7 bytes (no Le) or 8 bytes (the last byte is Le); 9
            // bytes sets ret to 1.
            if (size < 4) {
                ret = 1;
            } else {
                apdu.setCla(apduData[0]);
                Log.d(TAG, "apdu cla is " + (apduData[0] & 0xff));
                apdu.setIns(apduData[1]);
                Log.d(TAG, "apdu ins is " + (apduData[1] & 0xff));
                apdu.setP1(apduData[2]);
                Log.d(TAG, "apdu p1 is " + (apduData[2] & 0xff));
                apdu.setP2(apduData[3]);
                Log.d(TAG, "apdu p2 is " + (apduData[3] & 0xff));
                if (size == 5) {
                    int lc = 0;
                    int le = (apduData[4] & 0xff);
                    apdu.setLe(le);
                } else if (size > 4) {
                    int lc = (apduData[4] & 0xff);
                    apdu.setLc(lc);
                    Log.d(TAG, "apdu lc is " + (lc & 0xff));
                    byte dataIn[] = new byte[lc];
                    if (size == 5 + lc) {
                        System.arraycopy(apduData, 5, dataIn, 0, lc);
                        apdu.setDataIn(dataIn);
                    } else if (size == 6 + lc) {
                        System.arraycopy(apduData, 5, dataIn, 0, lc);
                        apdu.setDataIn(dataIn);
                        int le = (apduData[5 + lc] & 0xff);
                        apdu.setLe(le);
                    } else {
                        ret = 1;
                    }
                }
            }

            if (ret == 1) {
                result.setCode(2);
                result.setMessage("illegal length");

                sendErrorCallback(callbackContext, callbackId,
                        2, "illegal length");
                return result;
            }

            try {
                // With no manager, exchange is skipped and ret stays 0, so the method goes on to
                // build a reply from the apdu object's own output fields.
                if (mIndustryCardManager != null) {
                    ret = mIndustryCardManager.exchange(apdu);
                }
            } catch (SdkException e) {
                result.setCode(4);
                result.setMessage("Sdk Exception");

                sendErrorCallback(callbackContext, callbackId,
                        4, "Sdk Exception");
                return result;
            } catch (CallServiceException e) {
                result.setCode(5);
                result.setMessage("Call Service Exception");

                sendErrorCallback(callbackContext, callbackId,
                        5, "Call Service Exception");
                return result;
            }

            // A non-zero ret with both status words non-zero is not treated as failure; the reply
            // is still sent and carries innerCode.
            if (ret != 0) {
                if (apdu.getSwa() == 0 || apdu.getSwb() == 0) {
                    Log.e(TAG, "communicate failed");
                    result.setCode(1);
                    result.setMessage("communicate failed");

                    sendErrorCallback(callbackContext, callbackId,
                            1, "communicate failed");
                    return result;
                }
            }

            int dataOutlen = apdu.getDataOutLen();
            byte[] dataOut = apdu.getDataOut();
            Log.d(TAG, "receive len is " + dataOutlen);
            for (int i = 0; i < dataOutlen; i++) {
                Log.d(TAG, "dataOut[" + i + "]=" + dataOut[i]);
            }
            byte sw1 = apdu.getSwa();
            Log.d(TAG, "sw1=" + sw1);
            byte sw2 = apdu.getSwb();
            Log.d(TAG, "sw2=" + sw2);

            // Example: 3 output bytes give a 5-byte array with SW1 at index 3 and SW2 at index 4.
            byte[] responseData = new byte[dataOutlen + 2];
            if (dataOutlen > 0) {
                System.arraycopy(dataOut, 0, responseData, 0, dataOutlen);
            }
            responseData[dataOutlen] = sw1;
            responseData[dataOutlen + 1] = sw2;
            String responseData_base64 = Base64.encodeToString(responseData, Base64.DEFAULT);
            JSONObject err = null;
            if (ret != 0) {
                try {
                    err = new JSONObject();
                    err.put("innerCode", ret);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // params[0] is null when exchange returned 0, otherwise an object holding innerCode;
            // params[1] is the Base64 reply.
            JSONArray params = new JSONArray();
            params.put(err);
            params.put(responseData_base64);
            Log.e(TAG, "communicate responseData_base64:" + responseData_base64);
            callbackContext.sendJsCallback(params);
        } catch (JSONException e) {
            result.setCode(2);
            result.setMessage("Bad param");
        }
        return result;
    }

    /**
     * Returns code 0 with the type string as data only when the manager exists and reports a
     * non-empty type. A null manager or a null or empty type gives code 1 "Fail"; the two
     * exception types give 4 and 5.
     */
    private HermesPluginResult getCardType() {
        HermesPluginResult result = new HermesPluginResult();
        int code = 1;
        String msg = "Fail";
        try {
            if (mIndustryCardManager != null) {
                String type = mIndustryCardManager.getCardType();
                Log.d(TAG, "getCardType type:" + type);
                if (type != null && !type.isEmpty()) {
                    code = 0;
                    msg = "Success";
                    result.setData(type);
                }
            }
        } catch (SdkException e) {
            code = 4;
            msg = "Sdk Exception";
        } catch (CallServiceException e) {
            code = 5;
            msg = "Call Service Exception";
        }
        result.setCode(code);
        result.setMessage(msg);
        return result;
    }
}
