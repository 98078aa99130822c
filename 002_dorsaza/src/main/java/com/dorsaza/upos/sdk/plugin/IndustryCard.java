/*
 * Bridges script calls to an industry card reader, answering "communicate" and "getCardType" and
 * giving code 8 for any other action. activate resolves the slot through CardNameMapper and
 * creates and initialises the IndustryCardManager that communicate and readCardType use; release2
 * quits it and clears it. communicate decodes a base64 APDU, splits it into header, Lc, data and
 * Le, exchanges it, and sends the response bytes plus both status bytes back as base64 through the
 * callback context. Codes used here: 0 success, 1 failure, 2 bad input or unknown slot, 4 SDK
 * exception, 5 service call exception.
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

/**
 * 工建卡外接模块
 *
 */
public class IndustryCard extends BaseCard {

    private static final String TAG = "IndustryCard";

    private IndustryCardManager cardManager;

    private CardSlotTypeEnum cardSlotType;

    private int powerupFlag = 1;

    @Override
    public HermesPluginResult execute(String action, JSONArray data, JsCallbackContext jsCallbackContext) {

        // Logs the full request, including the APDU payload, at error level on every call.
        Log.e(TAG, "communicate execute:" + data.toString() + " action:" + action);

        HermesPluginResult result = null;
        if (action.equals("communicate")) {
            //工建卡交互
            result = communicate(data, jsCallbackContext);

        } else if (action.equals("getCardType")) {
            //工建卡类型
            result = readCardType();

        } else {
            //返回命令不支持
            result = new HermesPluginResult();
            // Code 8 marks an unsupported action; no callback is sent in this case.
            result.setCode(8);
            result.setMessage("Command not support");
        }

        return result;
    }

    /**
     * 激活
     */
    @Override
    public int activate(String slotTypeName, byte[] data) {
        // Stays 0 when powerupFlag is 0, because init is then skipped and nothing else changes the
        // code.
        int returnCode = 0;

        // A null buffer is replaced with a fresh 512-byte array before it is passed to init.
        if (data == null) {
            int maxAtrSize = 512;
            data = new byte[maxAtrSize];
        }

        // Slot type and power-up flag both come from CardNameMapper; a null slot type returns 2
        // and no manager is created.
        cardSlotType = CardNameMapper.parseSlotType(slotTypeName);
        powerupFlag = CardNameMapper.getSlot();
        Log.e(TAG, "init powerupFlag:" + powerupFlag);
        if (cardSlotType == null) {
            returnCode = 2;

        } else {

            // The manager is created whenever the slot resolves, even if init is skipped, so later
            // calls find it non-null.
            cardManager = new IndustryCardManager();
            if (powerupFlag != 0 && cardSlotType != null) {
                try {
                    // A false result from init gives 1, and the two exception types give 4 and 5.
                    boolean initFlag = cardManager.init(data, cardSlotType);

                    if (initFlag) {
                        returnCode = 0;

                    } else {
                        Log.e(TAG, "init failed");
                        returnCode = 1;
                    }
                } catch (SdkException e) {
                    Log.e(TAG, "init failed: sdk exception");
                    returnCode = 4;
                } catch (CallServiceException e) {
                    Log.e(TAG, "init failed: call service exception");
                    returnCode = 5;
                }
            }
        }
        return returnCode;
    }

    @Override
    public int release2() {
        int returnCode = 0;

        // If quit throws, the field clearing below is skipped, so both cardManager and
        // cardSlotType stay set while 4 or 5 is returned.
        try {
            if (cardManager != null) {
                cardManager.quit();
                cardManager = null;
            }
            cardSlotType = null;

        } catch (SdkException e) {
            Log.e(TAG, "release failed: sdk exception");
            returnCode = 4;
        } catch (CallServiceException e) {
            Log.e(TAG, "release failed: call service exception");
            returnCode = 5;
        }

        return returnCode;
    }

    /**
     * communicate 工建卡交互
     */
    private HermesPluginResult communicate(JSONArray data, JsCallbackContext jsCallbackContext) {

        HermesPluginResult result = new HermesPluginResult();

        //参数
        String apduData_base64;
        String cId;
        try {
            // data[0] is the callback id and data[1] the base64 APDU; if either is missing, 2 is
            // returned and no callback is sent.
            cId = data.getString(0);
            apduData_base64 = data.getString(1);

            jsCallbackContext.setCallbackId(cId);

        } catch (JSONException e) {
            result.setCode(2);
            result.setMessage("Bad param");

            return result;
        }

        byte[] apduData;
        // An empty string decodes to an empty array, which the length check below rejects with
        // code 2 and an error callback.
        apduData = Base64.decode(apduData_base64, Base64.DEFAULT);//转成byte数组

        if (apduData == null || apduData.length <= 0) {
            result.setCode(2);
            result.setMessage("apduData is null");
            sendErrorCallback(jsCallbackContext, cId, 2, "illegal length");
            return result;
        }

        /*调用方法*/
        IndustryCardApdu apdu = new IndustryCardApdu();
        int retCode = 0;
        // versionUid holds the total APDU length in bytes, and that length alone selects the
        // parsing case below.
        int versionUid = apduData.length;
        Log.d(TAG, "apdu size is " + versionUid);
        int le;

        // Fewer than 4 bytes cannot hold CLA, INS, P1 and P2, so the APDU is rejected.
        if (versionUid < 4) {
            retCode = 1;
        } else {//cla+ins+p1+p2
            // Header bytes are stored as they are; the logs mask them with 0xff to show unsigned
            // values.
            apdu.setCla(apduData[0]);
            Log.d(TAG, "apdu cla is " + (apduData[0] & 0xff));

            apdu.setIns(apduData[1]);
            Log.d(TAG, "apdu ins is " + (apduData[1] & 0xff));

            apdu.setP1(apduData[2]);
            Log.d(TAG, "apdu p1 is " + (apduData[2] & 0xff));

            apdu.setP2(apduData[3]);
            Log.d(TAG, "apdu p2 is " + (apduData[3] & 0xff));

            // Exactly 4 bytes is the header alone, with no Lc, data field or Le.
            // Exactly 5 bytes means header plus Le, with no Lc or data field.
            if (versionUid == 4) {
                le = 0;
            } else if (versionUid == 5) {
                le = 0;
                // Le is masked to the unsigned range 0..255.
                apdu.setLe(apduData[4] & 0xff);
            } else {
                // Byte 4 is Lc, read unsigned; for 00 A4 04 00 02 3F 00 the length is 7 = 5 + 2,
                // so two data bytes are copied and there is no Le, while a trailing 00 gives 8 = 6
                // + 2 and Le 0.
                int lc = apduData[4] & 0xff;
                apdu.setLc(lc);

                Log.d(TAG, "apdu lc is " + (lc & 0xff));
                byte[] temp = new byte[lc];

                //cla+ins+p1+p2+Lc+Data
                if (versionUid == 5 + lc) {
                    System.arraycopy(apduData, 5, temp, 0, lc);
                    apdu.setDataIn(temp);
                }
                //cla+ins+p1+p2+Lc+Data+Le
                else if (versionUid == 6 + lc) {
                    System.arraycopy(apduData, 5, temp, 0, lc);
                    apdu.setDataIn(temp);
                    apdu.setLe(apduData[5 + lc] & 0xff);
                } else {
                    // Any other length, such as 9 with Lc 2, does not match the Lc value and is
                    // rejected.
                    retCode = 1;
                }
            }
        }

        /*如果APDU格式错误，返回*/
        if (retCode == 1) {
            // A malformed length is reported to the caller as code 2, both in the result and in
            // the error callback.
            result.setCode(2);
            result.setMessage("illegal length");
            sendErrorCallback(jsCallbackContext, cId, 2, "illegal length");

            return result;
        }

        try {

            // Without an activated manager, exchange is skipped and the call fails with code 1.
            if (cardManager != null) {
                // The exchange code is kept in retCode, and the status check and the innerCode
                // field below both use it.
                retCode = cardManager.exchange(apdu);
            } else {
                result.setCode(1);
                result.setMessage("communicate failed");
                sendErrorCallback(jsCallbackContext, cId, 1, "communicate failed");

                return result;
            }

        } catch (SdkException e) {
            result.setCode(4);
            result.setMessage("Sdk Exception");
            sendErrorCallback(jsCallbackContext, cId, 4, "Sdk Exception");

            return result;

        } catch (CallServiceException e) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
            sendErrorCallback(jsCallbackContext, cId, 5, "Call Service Exception");

            return result;
        }

        /*成功时，返回tlv_data_base64*/
        if (retCode != 0 && (apdu.getSwa() == 0 || apdu.getSwb() == 0)) {
            Log.e(TAG, "communicate failed");
            result.setCode(1);
            result.setMessage("communicate failed");
            sendErrorCallback(jsCallbackContext, cId, 1, "communicate failed");

            return result;
        } else {
            int dataLen = apdu.getDataOutLen();

            byte[] dataOut = apdu.getDataOut();
            Log.d(TAG, "receive len is " + dataLen);

            // Logs each output byte as a signed value.
            for (int i = 0; i < dataLen; i++) {
                Log.d(TAG, "dataOut[" + i + "]=" + dataOut[i]);
            }

            byte sw1 = apdu.getSwa();
            Log.d(TAG, "sw1=" + sw1);
            byte sw2 = apdu.getSwb();
            Log.d(TAG, "sw2=" + sw2);

            // The response is dataOut followed by SW1 and SW2; with dataLen 2 it is [d0, d1, sw1,
            // sw2], and with dataLen 0 it is just the two status bytes.
            byte[] tlv_data = new byte[2 + dataLen];
            if (dataLen > 0) {
                System.arraycopy(dataOut, 0, tlv_data, 0, dataLen);
            }

            tlv_data[dataLen] = sw1;
            tlv_data[dataLen + 1] = sw2;

            /*byte[]->base64*/
            String responseData_base64 = Base64.encodeToString(tlv_data, Base64.DEFAULT);

            JSONArray respArr = new JSONArray();
            // The first array element stays null when retCode is 0; otherwise it is an object
            // carrying innerCode.
            JSONObject respObj = null;
            if (retCode != 0) {//自定义返回状态码
                try {
                    respObj = new JSONObject();

                    respObj.put("innerCode", retCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            respArr.put(respObj);// 没有自定义状态码时传null
            respArr.put(responseData_base64);

            Log.e(TAG, "communicate responseData_base64:" + responseData_base64);
            // Success is delivered only through the callback; the returned result keeps its
            // default code and message.
            jsCallbackContext.sendCallback(respArr);

            return result;
        }
    }


    /**
     * readCardType 返回工建卡的类型
     */
    private HermesPluginResult readCardType() {
        HermesPluginResult result = new HermesPluginResult();
        /*调用方法*/
        int retCode = 1;
        String message = "Fail";

        try {

            if (cardManager != null) {

                String type = cardManager.getCardType();

                Log.d(TAG, "getCardType type:" + type);

                if (type != null && !type.isEmpty()) {
                    retCode = 0;
                    message = "Success";

                    result.setData(type);
                }
            }

        } catch (SdkException e) {
            retCode = 4;
            message = "Sdk Exception";

        } catch (CallServiceException e) {
            retCode = 5;
            message = "Call Service Exception";
        }

        result.setCode(retCode);
        result.setMessage(message);
        return result;
    }

}
