/*
 * Bridges a JavaScript plugin call to a CPU or PSAM smart card. init resolves the slot string to a
 * contact slot or a PSAM slot, creates the matching manager and may power the card up. communicate
 * parses a Base64 command APDU, exchanges it through the manager picked by the PSAM slot field,
 * and answers through the JS callback; release quits that same manager. The slot fields set by
 * init steer both communicate and release, so init has to run first. Result codes: 2 for bad
 * input, 4 for SdkException, 5 for CallServiceException, 1 for a reported failure, 8 for an
 * unsupported action.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.card.cpu.Apdu;
import com.dorsaza.upos.sdk.card.cpu.CpuCardManager;
import com.dorsaza.upos.sdk.card.psam.PsamCardManager;
import com.dorsaza.upos.sdk.card.psam.PsamSlotNoEnum;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CpuCard extends BaseCard {

    private static final String TAG = "CpuCard";
    private CpuCardManager mCpuCardManager;
    private PsamCardManager mPsamCardManager;
    /**
     * Contact slot resolved in init; when this is null and a PSAM slot resolved instead, the PSAM
     * manager is the one that gets created.
     */
    private CardSlotTypeEnum mSlotType;
    /**
     * PSAM1, PSAM2 and PSAM3 select the PSAM path in init, communicate and release; any other
     * value, including null, falls back to the CPU manager.
     */
    private PsamSlotNoEnum mPsamSlotType;

    /**
     * Replaced in init by CardUtils.getProwUpFlag; only the value 0 skips the manager's init call.
     */
    private int powerupFlag = 1;

    /**
     * Only "communicate" reaches the card; any other action returns code 8 at once.
     */
    @Override
    public HermesPluginResult execute(String action, JSONArray args,
                                      JsCallbackContext callbackContext) {
        Log.d("cardreadOptimue", "CpuCard.execute");

        HermesPluginResult result = null;
        if (action.equals("communicate")) {
            result = communicate(args, callbackContext);
        } else {
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }
        return result;
    }

    /**
     * Returns 0 on success, 2 when the slot string resolves to neither slot kind, 1 when the
     * manager's init returns false, and 4 or 5 for the two exception types.
     */
    @Override
    public int init(String slotType, byte[] atr) {
        Log.d("cardreadOptimue", "CpuCard.init");

        int result = 0;
        // Gives the manager's init a 512-byte buffer, so it never receives null for the ATR.
        if (atr == null) {
            atr = new byte[512];
        }

        mSlotType = CardUtils.getNativeCardSlotType(slotType);
        mPsamSlotType = CardUtils.getNativePsamCardSlotType(slotType);

        powerupFlag = CardUtils.getProwUpFlag();
        Log.e(TAG, "init powerupFlag:" + powerupFlag);

        if (mSlotType == null && mPsamSlotType == null) {
            result = 2;
            return result;
        }
        mCpuCardManager = new CpuCardManager();
        // A resolved contact slot takes precedence: the PSAM manager is created only when no
        // contact slot resolved, even if a PSAM slot did.
        if (mSlotType == null && (mPsamSlotType == PsamSlotNoEnum.PSAM1
                || mPsamSlotType == PsamSlotNoEnum.PSAM2
                || mPsamSlotType == PsamSlotNoEnum.PSAM3)) {
            mPsamCardManager = new PsamCardManager();
        }

        // With a power-up flag of 0 the managers are created but init is skipped, and the result
        // stays 0.
        if (powerupFlag != 0) {
            if (mSlotType != null) {
                try {
                    boolean ret = mCpuCardManager.init(atr, mSlotType);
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
            } else if (mPsamSlotType == PsamSlotNoEnum.PSAM1
                    || mPsamSlotType == PsamSlotNoEnum.PSAM2
                    || mPsamSlotType == PsamSlotNoEnum.PSAM3) {
                try {
                    boolean ret = mPsamCardManager.init(mPsamSlotType, atr);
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
     * Quits the PSAM manager for PSAM1 to PSAM3, otherwise the CPU manager, then clears both slot
     * fields. If quit throws, the slot fields keep their values and 4 or 5 is returned.
     */
    @Override
    public int release() {
        Log.d("cardreadOptimue", "CpuCard.release");

        int result = 0;
        try {
            if (mPsamSlotType == PsamSlotNoEnum.PSAM1
                    || mPsamSlotType == PsamSlotNoEnum.PSAM2
                    || mPsamSlotType == PsamSlotNoEnum.PSAM3) {
                if (mPsamCardManager != null) {
                    mPsamCardManager.quit();
                    mPsamCardManager = null;
                }
            } else {
                if (mCpuCardManager != null) {
                    mCpuCardManager.quit();
                    mCpuCardManager = null;
                }
            }

            mPsamSlotType = null;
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
     * Expects args[0] to be the callback id and args[1] the Base64 command APDU. A missing
     * argument returns code 2 before the callback id is set, so no callback is sent.
     */
    private HermesPluginResult communicate(JSONArray args,
                                           JsCallbackContext callbackContext) {
        Log.d("cardreadOptimue", "CpuCard.communicate");

        HermesPluginResult result = new HermesPluginResult();
        String callbackId = null;
        String apduData_base64 = null;
        try {
            callbackId = args.getString(0);
            apduData_base64 = args.getString(1);
        } catch (JSONException e) {
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        callbackContext.setCallbackId(callbackId);
        byte[] apduData = Base64.decode(apduData_base64, Base64.DEFAULT);

        Apdu apdu = new Apdu();
        int size = apduData.length;
        Log.d(TAG, "apdu size is " + size);
        int ret = 0;
        // Accepted lengths: fewer than 4 bytes is illegal; exactly 4 is header only; exactly 5
        // makes byte 4 the Le. Anything longer takes byte 4 as Lc and must be 5+Lc bytes (data
        // only) or 6+Lc bytes (data plus a trailing Le). Example: 00 A4 04 00 07 followed by seven
        // data bytes is 12 = 5+7 bytes, so no Le is set; one more byte gives 13 = 6+7, and that
        // byte becomes Le.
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
                // Masking with 0xff reads Lc as unsigned, so it ranges from 0 to 255.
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

        JSONArray params = new JSONArray();
        // A length error is reported twice: in the returned result and through the error callback,
        // with the same code and message.
        if (ret == 1) {
            result.setCode(2);
            result.setMessage("illegal length");

            sendErrorCallback(callbackContext, callbackId,
                    2, "illegal length");
            return result;
        }

        try {
            // Uses the same PSAM test as release, so the APDU goes to whichever manager init set
            // up for the resolved slot.
            if (mPsamSlotType == PsamSlotNoEnum.PSAM1
                    || mPsamSlotType == PsamSlotNoEnum.PSAM2
                    || mPsamSlotType == PsamSlotNoEnum.PSAM3) {
                ret = mPsamCardManager.exchange(apdu);
            } else {
                ret = mCpuCardManager.exchange(apdu);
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

        // A non-zero exchange result is treated as failure only when either status word is zero.
        // If both are non-zero, the response still goes back, tagged with innerCode below.
        // Example: ret 3 with status bytes 6A 82 sends the response plus {innerCode: 3}.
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

        // The reply is the card's output bytes followed by SW1 and SW2, so an empty output still
        // yields a two-byte reply.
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
        // Callback params are [error object or null, Base64 reply]; err stays null when exchange
        // returned 0 or when building the object failed.
        params.put(err);
        params.put(responseData_base64);
        callbackContext.sendJsCallback(params);
        // On success the reply travels only through the JS callback; this method sets no code on
        // the returned result.
        return result;
    }

}
