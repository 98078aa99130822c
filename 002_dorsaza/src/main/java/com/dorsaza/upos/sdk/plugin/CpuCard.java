/*
 * Exchanges APDU commands with a card in either a CPU card slot or a PSAM slot. activate must run
 * first: it resolves the slot from the class name through CardNameMapper and creates, and in most
 * cases initialises, the matching manager. communicate decodes a Base64 APDU and parses its
 * header, Lc, data and Le. It sends the command through the PSAM manager when PSAM1 to PSAM3 was
 * resolved and through the CPU manager otherwise, then returns the data plus status bytes in
 * Base64 through the callback. release2 quits the active manager and clears both slot fields.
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
    private static final String logTag = "CpuCard";
    private CpuCardManager cpuCardManager;
    private CardSlotTypeEnum slotType;
    private PsamCardManager psamCardManager;
    private PsamSlotNoEnum psamSlot;
	/**
	 * Taken from CardNameMapper.getSlot in activate; a value of 0 makes activate create managers
	 * without initialising them.
	 */
	private int powerupFlag = 1;

    @Override
    public HermesPluginResult execute(String methodName, JSONArray args, JsCallbackContext callbackContext) {
    	HermesPluginResult nativeResult = null;
    	if (methodName.equals("communicate")) {
            nativeResult = communicate(args, callbackContext);
        } else {
            nativeResult = new HermesPluginResult();
            nativeResult.setCode(8);
            nativeResult.setMessage("Command not support");
        }
        return nativeResult;
    }

    @Override
    public int activate(String className, byte[] atr) {
        // A null ATR is replaced with a 512-byte buffer so init always receives an array, but the
        // caller does not see its contents.
        if (atr == null) {
            atr = new byte[512];
        }
        this.slotType = CardNameMapper.parseSlotType(className);
        this.psamSlot = CardNameMapper.parsePsamSlot(className);
       	this.powerupFlag = CardNameMapper.getSlot();
		Log.e(logTag, "init powerupFlag:" + powerupFlag);
        // Code 2 when the class name resolves to neither a CPU slot nor a PSAM slot.
        if (this.slotType == null && this.psamSlot == null) {
            return 2;
        }
        // The CPU manager is created for every resolved slot, PSAM slots included, before the flag
        // is checked.
        this.cpuCardManager = new CpuCardManager();
        // With powerupFlag 0 the managers are only constructed: no init runs, no ATR is read and 0
        // is returned.
        if (this.powerupFlag == 0){
             if (this.psamSlot != null) {
                 this.psamCardManager = new PsamCardManager();
             }
             return 0;
         } else {
        // 判断获取的是哪个卡槽，分别进行初始化
        if (this.slotType != null) {
            // A CPU slot takes precedence, so when slotType is set the PSAM branch is skipped even
            // if psamSlot also resolved. Init returning false gives 1, and the two exceptions give
            // 4 and 5.
            try {
                if (this.cpuCardManager.init(atr, this.slotType)) {
                    return 0;
                }
                Log.e(logTag, "init failed");
                return 1;
            } catch (SdkException e) {
                Log.e(logTag, "init failed: sdk exception");
                return 4;
            } catch (CallServiceException e2) {
                Log.e(logTag, "init failed: call service exception");
                return 5;
            }
            //获取的psamSlot不为空，证明操作的卡槽为Psam卡槽
        } else if (this.psamSlot == PsamSlotNoEnum.PSAM1 ||
        psamSlot == PsamSlotNoEnum.PSAM2 || psamSlot == PsamSlotNoEnum.PSAM3) {
            this.psamCardManager = new PsamCardManager();
            try {
                if (this.psamCardManager.init(this.psamSlot, atr)) {
                    return 0;
                }
                Log.e("CpuCard", "init failed");
                return 1;
            } catch (SdkException e22) {
                Log.e("CpuCard", "init failed: sdk exception");
                return 4;
            } catch (CallServiceException e222) {
                Log.e("CpuCard", "init failed: call service exception");
                return 5;
            }
        }
        // Reached when psamSlot holds a value other than PSAM1 to PSAM3; only the CPU manager
        // created above exists, and 0 is returned.
        return 0;
        }
    }

    @Override
    public int release2() {
        // Chooses the manager by psamSlot, the same test communicate uses. Both slot fields are
        // cleared after a clean quit, so a second call finds nothing to quit and returns 0. If
        // quit throws, the fields keep their values and 4 or 5 is returned.
        try {
            if (this.psamSlot == PsamSlotNoEnum.PSAM1 ||
            psamSlot == PsamSlotNoEnum.PSAM2 || psamSlot == PsamSlotNoEnum.PSAM3) {
                if (this.psamCardManager != null) {
                    this.psamCardManager.quit();
                    this.psamCardManager = null;
                }
            } else if (this.cpuCardManager != null) {
                this.cpuCardManager.quit();
                this.cpuCardManager = null;
            }
            this.psamSlot = null;
            this.slotType = null;
            return 0;
        } catch (SdkException e) {
            Log.e(logTag, "release failed: sdk exception");
            return 4;
        } catch (CallServiceException e2) {
            Log.e(logTag, "release failed: call service exception");
            return 5;
        }
    }

    /**
     * Expects [callbackId, base64 APDU]. The response goes back only through the callback, as
     * [detail, base64 of the response data followed by SW1 and SW2].
     */
    private HermesPluginResult communicate(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult nativeResult = new HermesPluginResult();
        //定义callback
        String sendData;
        String callback2;
        try {
            //获取callback的值
            callback2 = args.getString(0);
            //获取apdu指令的值
            sendData = args.getString(1);
        } catch (JSONException e) {
            nativeResult.setCode(2);
            nativeResult.setMessage("Bad param");
            return nativeResult;
        }
        //设置callbackId
        callbackContext.setCallbackId(callback2);
        //进行解码
        byte[] apduData = Base64.decode(sendData, 0);
        Apdu apdu = new Apdu();
        boolean illegal = false;
        int apduLen = apduData.length;
        Log.d(logTag, "apdu size is " + apduLen);
        // Fewer than 4 bytes cannot hold CLA, INS, P1 and P2 and are rejected; exactly 4 bytes is
        // a header-only command with neither Lc nor Le set.
        if (apduLen < 4) {
            illegal = true;
        } else {
            //按格式获取apdu指令中的cla,ins,p1,p2
            apdu.setCla(apduData[0]);
            Log.d(logTag, "apdu cla is " + (apduData[0] & 0xff));
            apdu.setIns(apduData[1]);
            Log.d(logTag, "apdu ins is " + (apduData[1] & 0xff));
            apdu.setP1(apduData[2]);
            Log.d(logTag, "apdu p1 is " + (apduData[2] & 0xff));
            apdu.setP2(apduData[3]);
            Log.d(logTag, "apdu p2 is " + (apduData[3] & 0xff));
            if (apduLen == 5) {//长度等于 5的代表是无命令值只有命令头
                // The fifth byte is Le, masked to the range 0 to 255: 00 B0 00 00 10 gives Le 16.
                apdu.setLe(apduData[4] & 0xff);
            }
            else if (apduLen > 5) {
                // Beyond 5 bytes the fifth byte is Lc, masked so that 0xFF reads as 255 rather
                // than -1.
                int lc = apduData[4] & 0xff;
                apdu.setLc(lc);
                Log.d(logTag, "apdu lc is " + (lc & 0xff));
                byte[] datain = new byte[lc];
                // Lc must match the rest exactly: 00 A4 04 00 02 3F 00 is 7 bytes with Lc 2, so
                // the two bytes 3F 00 become the data.
                if (apduLen == lc + 5){//指令中存在命令值
                    System.arraycopy(apduData, 5, datain, 0, lc);
                    apdu.setDataIn(datain);
                }
                else//命令值后有签尾值
                {
                    // One extra byte after the data is Le; any other length, such as Lc 2 with 9
                    // bytes in all, is rejected as illegal.
                    if (apduLen == lc + 5 + 1) {
                        System.arraycopy(apduData, 5, datain, 0, lc);
                        apdu.setDataIn(datain);
                        apdu.setLe(apduData[5 + lc] & 0xff);
                    } else {
                        illegal = true;
                    }
                }
            }
        }
        JSONArray callbackArray = new JSONArray();
        // Illegal lengths are reported with code 2, both in the result and in an error callback,
        // before any card exchange.
        if (illegal) {
            nativeResult.setCode(2);
            nativeResult.setMessage("illegal length");
            sendErrorCallback(callbackContext, callback2, 2, "illegal length");
            return nativeResult;
        }
        int ret = 0;
        try {
            //根据不同的配置去调同的接口
            if (this.psamSlot == PsamSlotNoEnum.PSAM1 ||
            psamSlot == PsamSlotNoEnum.PSAM2 || psamSlot == PsamSlotNoEnum.PSAM3) {
                ret = this.psamCardManager.exchange(apdu);
            } else {
                ret = this.cpuCardManager.exchange(apdu);
            }
        } catch (SdkException e2) {
            nativeResult.setCode(4);
            nativeResult.setMessage("Sdk Exception");
            sendErrorCallback(callbackContext, callback2, 4, "Sdk Exception");
            return nativeResult;
        } catch (CallServiceException e3) {
            nativeResult.setCode(5);
            nativeResult.setMessage("Call Service Exception");
            sendErrorCallback(callbackContext, callback2, 5, "Call Service Exception");
            return nativeResult;
        }
        // The response is passed on when ret is 0, or when ret is non-zero but both status bytes
        // are non-zero. For example, ret 3 with SW 6A 82 is passed on, while ret 3 with SW 90 00
        // falls through to the code 1 failure below.
        if (ret == 0 || !(apdu.getSwa() == (byte) 0 || apdu.getSwb() == (byte)0)) {
            int recvLen = apdu.getDataOutLen();
            byte[] recvData = apdu.getDataOut();
            //获取出入数据的长度,进行logcat
            Log.d(logTag, "receive len is " + recvLen);
            byte sw1 = apdu.getSwa();
            // Status bytes are logged as signed Java bytes, so 0x90 shows as -112.
            Log.d(logTag, "sw1=" + sw1);
            byte sw2 = apdu.getSwb();
            Log.d(logTag, "sw2=" + sw2);
            // Two extra bytes hold SW1 and SW2 after the data: data 01 02 with SW 90 00 gives 01
            // 02 90 00, and with no data only the two status bytes are sent.
            byte[] recvBytes = new byte[(recvLen + 2)];
            if (recvLen > 0) {
                System.arraycopy(recvData, 0, recvBytes, 0, recvLen);
            }
            recvBytes[recvLen] = sw1;
            recvBytes[recvLen + 1] = sw2;
            //接收数据进行Base64编码
            String ret_recvBytes = Base64.encodeToString(recvBytes, 0);
            JSONObject result = null;
            // The first callback slot stays null when ret is 0 and carries {"innerCode": ret} when
            // a non-zero ret is still passed on.
            if (ret != 0) {
                try {
                    result = new JSONObject();
                    result.put("innerCode", ret);
                } catch (JSONException e22) {
                    e22.printStackTrace();
                }
            }
            callbackArray.put(result);
            callbackArray.put(ret_recvBytes);
            callbackContext.sendCallback(callbackArray);
            return nativeResult;
        }
        // Reached when ret is non-zero and at least one status byte is 0, and reported with code
        // 1.
        Log.e(logTag, "communicate failed");
        nativeResult.setCode(1);
        nativeResult.setMessage("communicate failed");
        sendErrorCallback(callbackContext, callback2, 1, "communicate failed");
        return nativeResult;
    }
}
