/*
 * Serializes an EmvCardLogEntity into a JSONObject, one key per field. Each piece of data is
 * paired with an "exist" flag, and both are written side by side. Only a generator is provided
 * here, so there is no matching parser for the JSON this produces.
 */
package com.dorsaza.upos.sdk.plugin.emv.ums;

import android.util.Base64;

import com.dorsaza.upos.sdk.emv.EmvCardLogEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class CardLogUtils {
    public static JSONObject genJsCardLog(EmvCardLogEntity entity) {
        JSONObject cardLog = new JSONObject();

        try {
            boolean isAmtExist = entity.isAmtExist();
            cardLog.put("isAmtExist", isAmtExist);

            String amt = entity.getAmt();
            // Values are written regardless of their "exist" flag, so consumers must check the
            // flag before trusting the value. With org.json, putting a null String removes the key
            // instead of storing JSON null.
            cardLog.put("amt", amt);

            boolean isOtherAmtExist = entity.isOtherAmtExist();
            cardLog.put("isOtherAmtExist", isOtherAmtExist);

            String otherAmt = entity.getOtherAmt();
            cardLog.put("otherAmt", otherAmt);

            boolean isDateExist = entity.isDateExist();
            cardLog.put("isDateExist", isDateExist);

            String transDate = entity.getTransDate();
            cardLog.put("transDate", transDate);

            boolean isTimeExist = entity.isTimeExist();
            cardLog.put("isTimeExist", isTimeExist);

            String transTime = entity.getTransTime();
            cardLog.put("transTime", transTime);

            boolean isCntCodeExist = entity.isCntCodeExist();
            cardLog.put("isCntCodeExist", isCntCodeExist);

            String cntCode = entity.getCntCode();
            cardLog.put("cntCode", cntCode);

            boolean isCurExist = entity.isCurExist();
            cardLog.put("isCurExist", isCurExist);

            String curCode = entity.getCurCode();
            cardLog.put("curCode", curCode);

            boolean isAtcExist = entity.isAtcExist();
            cardLog.put("isAtcExist", isAtcExist);

            String atc = entity.getAtc();
            cardLog.put("atc", atc);

            boolean is9Cexist = entity.isIs9Cexist();
            cardLog.put("is9Cexist", is9Cexist);

            String serveType = entity.getServeType();
            cardLog.put("serveType", serveType);

            boolean isMerNameExist = entity.isMerNameExist();
            cardLog.put("isMerNameExist", isMerNameExist);

            String merName = entity.getMerName();
            cardLog.put("merName", merName);

            byte[] tlv = entity.getTlv();
            // Unlike the string fields, the TLV bytes are encoded without a null check, so getTlv
            // must return an array: encodeToString reads the array's length. DEFAULT encoding
            // appends a newline to the Base64 text.
            String tlv_base64  = Base64.encodeToString(tlv, Base64.DEFAULT);
            cardLog.put("tlv", tlv_base64);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cardLog;
    }
}
