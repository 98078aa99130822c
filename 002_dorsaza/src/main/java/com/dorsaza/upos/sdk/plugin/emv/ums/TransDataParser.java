/*
 * Turns a JSON transaction request into an EmvTransDataEntity, one field at a time. parseTransData
 * reads each key with a default or a guarded getter, so a missing key either leaves the entity's
 * own default or substitutes a fixed fallback. It maps text codes onto enums through
 * parseTransFlow and parseChannelType, and skips the matching setter when the code is unknown.
 */
package com.dorsaza.upos.sdk.plugin.emv.ums;

import android.util.Log;

import com.dorsaza.upos.sdk.emv.EmvChannelTypeEnum;
import com.dorsaza.upos.sdk.emv.EmvTransDataEntity;
import com.dorsaza.upos.sdk.emv.EmvTransFlowEnum;
import com.dorsaza.upos.sdk.utils.common.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TransDataParser {


    /**
     * Matches exactly and is case-sensitive, so any other text, including "", gives null. A null
     * argument would throw NullPointerException, but parseTransData never passes one because
     * optString returns "" for a missing key.
     */
    public static EmvChannelTypeEnum parseChannelType(String channelType) {
        EmvChannelTypeEnum type = null;
        if (channelType.equals("ICC")) {
            type = EmvChannelTypeEnum.FROM_ICC;
        } else if (channelType.equals("PICC")) {
            type = EmvChannelTypeEnum.FROM_PICC;
        }
        return type;
    }

    /**
     * Uses the same rule as parseChannelType: only "FULL", "SIMPLE" or "QPASS" match, and anything
     * else gives null.
     */
    public static EmvTransFlowEnum parseTransFlow(String transFlow) {
        EmvTransFlowEnum type = null;
        if (transFlow.equals("FULL")) {
            type = EmvTransFlowEnum.FULL;
        } else if (transFlow.equals("SIMPLE")) {
            type = EmvTransFlowEnum.SIMPLE;
        } else if (transFlow.equals("QPASS")) {
            type = EmvTransFlowEnum.QPASS;
        }
        return type;
    }

    public static EmvTransDataEntity parseTransData(JSONObject data) {
        EmvTransDataEntity transData = new EmvTransDataEntity();

        String transFlowStr = data.optString("procType", "");
        EmvTransFlowEnum transFlow = parseTransFlow(transFlowStr);
        if (transFlow != null) {
            transData.setProcType(transFlow);
        }

        // optString returns "" for a missing key, so an absent or empty posSer falls back to eight
        // zero characters. merId and termId below follow the same rule.
        String posSer = data.optString("posSer");
        if (posSer.isEmpty()) {
            posSer = "00000000";
        }

        Log.d("TransDataUtils", "posSer" + posSer);
        transData.setPosSer(posSer);
        transData.setTransAmt(data.optString("transAmt"));
        transData.setCashbackAmt(data.optString("cashbackAmt"));
        transData.setTransDate(data.optString("transDate"));
        transData.setTransTime(data.optString("transTime"));
        transData.setMerName(data.optString("merName"));

        String merId = data.optString("merId");
        if (merId.isEmpty()) {
            merId = "00000000";
        }

        transData.setMerId(merId);

        String termId = data.optString("termId");
        if (termId.isEmpty()) {
            termId = "00000000";
        }

        transData.setTermId(termId);
        try {
            // getInt also accepts a numeric string, and the cast keeps only the low 8 bits, so 300
            // becomes 44. A missing or non-numeric value leaves the field unset.
            byte transType = (byte) data.getInt("transType");
            transData.setB9C(transType);
        } catch (JSONException ignore) {

        }

        try {
            boolean isSupportEC = data.getBoolean("isSupportEC");
            transData.setSupportEC(isSupportEC);
        } catch (JSONException ignore) {

        }

        // Defaults to true when the key is absent, unlike the two flags below, which default to
        // false.
        transData.setNeedPan(data.optBoolean("isNeedPan", true));

        EmvChannelTypeEnum channelType = parseChannelType(data.optString("channelType"));
        if (channelType != null) {
            transData.setChannelType(channelType);
        }
        transData.setOrderNo(data.optString("orderNo"));

        transData.setRandVal(data.optString("randVal"));
        try {
            int mKeyIdx = data.getInt("masterKeyIndex");
            transData.setmKeyIdx(mKeyIdx);
        } catch (JSONException ignore) {

        }

        transData.setQpbocForceLine(data.optBoolean("isQpbocForceLine", false));
        transData.setIsSupportChineseCryptAlg(data.optBoolean("isSupportChineseCryptAlg", false));
        transData.setPinAlgMode(data.optInt("pinAlgMode", -1));

        // The nested common object is stored as JSON text only when it has at least one key; a
        // missing object or {} leaves the field untouched.
        JSONObject extras = data.optJSONObject("common");

        String extraStr = "";
        if (extras != null && extras.length() > 0) {
            extraStr = extras.toString();
        }
        if (!StringUtils.isEmpty(extraStr))
            transData.setCommon(extraStr);
        return transData;
    }
}
