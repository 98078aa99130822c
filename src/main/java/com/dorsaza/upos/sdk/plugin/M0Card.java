/*
 * Reads, writes and applies value operations to blocks of M0 cards. init resolves the slot through
 * CardUtils, creates an M0CardManager and fills the operation table; execute dispatches readBlock,
 * writeBlock and operateBlock and gives code 8 for other actions. Each handler parses its JSON
 * arguments, builds a BlockEntity or an operation, calls the manager and returns its answer in the
 * result, never through the callback. init must succeed first, since cardManager and operateTypes
 * are set only there.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.card.m0.BlockEntity;
import com.dorsaza.upos.sdk.card.m0.M0CardManager;
import com.dorsaza.upos.sdk.card.m0.OperateTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 普通M0卡外接模块
 *
 */
public class M0Card extends BaseCard {

    private static final String TAG = "M0Card";

    private M0CardManager cardManager;

    private CardSlotTypeEnum slotType;

    @Override
    public HermesPluginResult execute(String action, JSONArray data, JsCallbackContext jsCallbackContext) {

        HermesPluginResult result = null;

        if (action.equals("readBlock")) {

            result = readBlock(data, jsCallbackContext);

        } else if (action.equals("writeBlock")) {

            result = writeBlock(data, jsCallbackContext);

        } else if (action.equals("operateBlock")) {

            result = operateBlock(data, jsCallbackContext);

        } else {
            //返回命令不支持
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }

        return result;
    }

    /**
     * 激活
     */
    @Override
    public int init(String slotTypeName, byte[] data) {
        // A null slot type returns 2 and leaves the manager and the operation table unchanged,
        // which means both stay null before the first successful init.
        slotType = CardUtils.getNativeCardSlotType(slotTypeName);

        if (slotType == null) {
            return 2;

        } else {

            cardManager = new M0CardManager();

            initOperateTypes();
        }

        return 0;
    }

    /**
     * Maps the script names to the enum names, which differ: INCREMENT to PLUS, DECREMENT to SUB,
     * RESTORE to BACKUP.
     */
    private HashMap operateTypes;

    private void initOperateTypes() {
        operateTypes = new HashMap();

        operateTypes.put("INCREMENT", OperateTypeEnum.PLUS);
        operateTypes.put("DECREMENT", OperateTypeEnum.SUB);
        operateTypes.put("RESTORE", OperateTypeEnum.BACKUP);
    }

    /**
     * readBlock 读M0卡扇区
     */
    private HermesPluginResult readBlock(JSONArray data, JsCallbackContext jsCallbackContext) {

        HermesPluginResult result = new HermesPluginResult();

        //参数
        int blkno;
        try {

            // data[0] is the block number; getInt also accepts a numeric string.
            blkno = data.getInt(0);

        } catch (JSONException e) {
            Log.e(TAG, "readBlock failed: Bad param");
            result.setCode(2);
            result.setMessage("Bad param");

            return result;
        }

        BlockEntity entity = new BlockEntity();
        entity.setBlkNo(blkno);

        try {

            // The manager fills the entity; a nonzero code is returned as the result code, with no
            // data.
            int retCode = cardManager.readBlock(entity);
            if (retCode == 0) {
                result.setCode(0);
                result.setMessage("Success");

                // Encoded with Base64.DEFAULT, so the output carries line terminators because
                // NO_WRAP is not set.
                String blkData_base64 = Base64.encodeToString(entity.getBlkData(), Base64.DEFAULT);
                result.setData(blkData_base64);

            } else {
                Log.e(TAG, "readBlock failed: retCode=" + retCode);

                result.setCode(retCode);
                result.setMessage("readBlock fail");
            }

        } catch (SdkException e) {
            Log.e(TAG, "readBlock failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch (CallServiceException e) {
            Log.e(TAG, "readBlock failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }


    /**
     * writeBlock M0卡写扇区
     *
     * @param data         参数blkno,blkdata_base64
     */
    private HermesPluginResult writeBlock(JSONArray data, JsCallbackContext jsCallbackContext) {

        HermesPluginResult result = new HermesPluginResult();

        //参数
        int blkno;
        String blkData_base64;
        try {

            blkno = data.getInt(0);
            // data[1] is the base64 block content; its length is not checked here and is left to
            // the manager.
            blkData_base64 = data.getString(1);

        } catch (JSONException e) {
            Log.e(TAG, "writeBlock failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");

            return result;
        }

        byte[] blkData;
        try {
            // Invalid base64 throws IllegalArgumentException, which is mapped to code 2.
            blkData = Base64.decode(blkData_base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "writeBlock failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");

            return result;
        }

        BlockEntity entity = new BlockEntity();
        entity.setBlkNo(blkno);
        entity.setBlkData(blkData);

        try {

            // A nonzero manager code is passed through unchanged as the result code.
            int retCode = cardManager.writeBlock(entity);

            if (retCode == 0) {
                result.setCode(0);
                result.setMessage("Success");

            } else {
                Log.e(TAG, "writeBlock failed: retCode=" + retCode);

                result.setCode(retCode);
                result.setMessage("writeBlock fail");
            }

        } catch (SdkException e) {
            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch (CallServiceException e) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * operateBlock 普通M0卡 加、减、恢复指令
     */
    private HermesPluginResult operateBlock(JSONArray data, JsCallbackContext jsCallbackContext) {

        HermesPluginResult result = new HermesPluginResult();

        //参数
        String operateType;
        int blknoS;
        int blknoT;
        String dataSource_base64;
        try {

            // Arguments are the operation name, the source block, the target block and the base64
            // operand.
            operateType = data.getString(0);
            blknoS = data.getInt(1);
            blknoT = data.getInt(2);
            dataSource_base64 = data.getString(3);

        } catch (JSONException e) {
            Log.e(TAG, "operateBlock failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");

            return result;
        }

        if (dataSource_base64 == null) {
            Log.e(TAG, "operateBlock failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");

            return result;
        }

        // The lookup is case-sensitive; an unmapped name gives code 2 before the card is touched.
        OperateTypeEnum operateTypeEnum = (OperateTypeEnum) operateTypes.get(operateType);

        if (operateTypeEnum == null) {
            Log.e(TAG, "operateBlock failed: unknown operate type");

            result.setCode(2);
            result.setMessage("unknown operate type");

            return result;
        }

        try {
            byte[] dataSource;
            try {
                dataSource = Base64.decode(dataSource_base64, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "operateBlock failed: bad param");
                result.setCode(2);
                result.setMessage("Bad param");

                return result;
            }

            // Source and target block numbers are passed in that order, and a nonzero return code
            // is passed through as the result code.
            int retCode = cardManager.operateBlock(operateTypeEnum, blknoS, blknoT, dataSource);

            if (retCode == 0) {
                result.setCode(0);
                result.setMessage("Success");

            } else {
                Log.e(TAG, "operateBlock failed: retCode=" + retCode);

                result.setCode(retCode);
                result.setMessage("operateBlock fail");
            }

        } catch (SdkException e) {
            Log.e(TAG, "operateBlock failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch (CallServiceException e) {
            Log.e(TAG, "operateBlock failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

}
