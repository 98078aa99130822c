/*
 * Translates transaction parameters sent as JSON into an EmvTransDataEntity. parseJsTransData
 * reads each key and maps the two string enums through getNativeTransFlow and
 * getNativeChannelType. Where a value is missing it substitutes fixed defaults: "00000000" for an
 * empty serial, merchant id or terminal id, true for isNeedPan, false for isQpbocForceLine and
 * isSupportChineseCryptAlg, and -1 for pinAlgMode. Keys read with getInt or getBoolean are instead
 * skipped when absent, leaving the entity default.
 */
package com.dorsaza.upos.sdk.plugin.emv.ums;

import android.util.Log;

import com.dorsaza.upos.sdk.emv.EmvChannelTypeEnum;
import com.dorsaza.upos.sdk.emv.EmvTransDataEntity;
import com.dorsaza.upos.sdk.emv.EmvTransFlowEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class TransDataUtils {
    /**
     * Matches the name exactly and case-sensitively. Any other text, including "" from a missing
     * key, returns null, so the caller leaves procType unset.
     */
    public static EmvTransFlowEnum getNativeTransFlow(String transFlow) {
        if (transFlow.equals("FULL")) {
            return  EmvTransFlowEnum.FULL;
        } else if (transFlow.equals("SIMPLE")) {
            return EmvTransFlowEnum.SIMPLE;
        } else if (transFlow.equals("QPASS")) {
            return EmvTransFlowEnum.QPASS;
        }
        return null;
    }

    /**
     * Only "ICC" and "PICC" are recognised. Anything else returns null and the channel type stays
     * unset.
     */
    public static EmvChannelTypeEnum getNativeChannelType(String type) {
       if (type.equals("ICC")) {
           return  EmvChannelTypeEnum.FROM_ICC;
       } else if (type.equals("PICC")) {
           return EmvChannelTypeEnum.FROM_PICC;
       }
       return  null;
    }

    public static EmvTransDataEntity parseJsTransData(JSONObject transData) {
        EmvTransDataEntity entity = new EmvTransDataEntity();

        String procType = transData.optString("procType", "");
        EmvTransFlowEnum type = getNativeTransFlow(procType);
        if (type != null) {
            entity.setProcType(type);
        }

        // optString without a fallback returns "" for a missing key, so the isEmpty check below
        // covers both absent and empty values.
        String posSer = transData.optString("posSer");
        if (posSer.isEmpty()) {
            // 流水号不能为空
            posSer = "00000000";
        }
        Log.d("TransDataUtils", "posSer" + posSer);
        entity.setPosSer(posSer);

        String transAmt = transData.optString("transAmt");
        entity.setTransAmt(transAmt);

        String cashbackAmt = transData.optString("cashbackAmt");
        entity.setCashbackAmt(cashbackAmt);

        String transDate = transData.optString("transDate");
        entity.setTransDate(transDate);

        String transTime = transData.optString("transTime");
        entity.setTransTime(transTime);

        String merName = transData.optString("merName");
        entity.setMerName(merName);

        String merId = transData.optString("merId");
        if (merId.isEmpty()) {
            merId = "00000000";
        }
        entity.setMerId(merId);

        String termId = transData.optString("termId");
        if (termId.isEmpty()) {
            termId = "00000000";
        }
        entity.setTermId(termId);

        try {
            // The transaction type is narrowed to one byte and stored through setB9C. A missing
            // key throws, and the catch ignores it.
            byte transType = (byte)transData.getInt("transType");
            entity.setB9C(transType);
        } catch (JSONException e) {

        }

        try {
            boolean isSupportEC = transData.getBoolean("isSupportEC");
            entity.setSupportEC(isSupportEC);
        } catch (JSONException e) {
        }

        // Unlike the other flags, PAN retrieval defaults to true when the key is absent.
        boolean isNeedPan = transData.optBoolean("isNeedPan", true);
        entity.setNeedPan(isNeedPan);

        String channelType = transData.optString("channelType");
        EmvChannelTypeEnum channelType1 = getNativeChannelType(channelType);
        if (channelType1 != null) {
            entity.setChannelType(channelType1);
        }

        String orderNo = transData.optString("orderNo");
        entity.setOrderNo(orderNo);

        String randVal = transData.optString("randVal");
        entity.setRandVal(randVal);

        try {
            int masterKeyIndex = transData.getInt("masterKeyIndex");
            entity.setmKeyIdx(masterKeyIndex);
        } catch (JSONException e) {

        }

        boolean isQpbocForceLine = transData.optBoolean("isQpbocForceLine", false);
        entity.setQpbocForceLine(isQpbocForceLine);

        boolean isSupportChineseCryptAlg = transData.optBoolean("isSupportChineseCryptAlg", false);
        entity.setIsSupportChineseCryptAlg(isSupportChineseCryptAlg);

        // The fallback -1 is passed through unchanged when pinAlgMode is absent.
        int pinAlgMode = transData.optInt("pinAlgMode", -1);
        entity.setPinAlgMode(pinAlgMode);

        String requiredTlvs = transData.optString("requiredTlvs", "");
        entity.setRequiredtlvs(requiredTlvs);

        return entity;
    }


}
