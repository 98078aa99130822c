/*
 * Builds an EmvTermCfgEntity from a JSON object of terminal settings. Each key is read in its own
 * try block, so a missing key or a value of the wrong type is skipped and the entity keeps its
 * default, while the remaining keys are still read. Byte-array settings arrive as Base64 strings,
 * single-byte settings as numbers, and the rest as booleans.
 */
package com.dorsaza.upos.sdk.plugin.emv.ums;

import android.util.Base64;

import com.dorsaza.upos.sdk.emv.EmvTermCfgEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class EmvTermCfgParser {

    /**
     * Only JSONException is caught, so a string that is not valid Base64 throws
     * IllegalArgumentException out of this method and no entity is returned.
     */
    public static EmvTermCfgEntity parseTermCfg(JSONObject data) {
        EmvTermCfgEntity result = new EmvTermCfgEntity();

        try {
            // Decoded bytes are stored as they are with no length check, so the array size is
            // whatever the caller encoded.
            byte[] termCap = Base64.decode(data.getString("termCap"), Base64.DEFAULT);
            result.setTermCap(termCap);
        } catch (JSONException ignore) {

        }

        try {
            byte[] additionalTermCap = Base64.decode(data.getString("additionalTermCap"), Base64.DEFAULT);
            result.setAdditionalTermCap(additionalTermCap);
        } catch (JSONException ignore) {

        }

        try {
            // The JSON key is ifdSerialNum while the setter is setIFDSerialNum. Keys use lower
            // camel case throughout, for example partialAid for setPartialAID.
            byte[] ifdSerialNo = Base64.decode(data.getString("ifdSerialNum"), Base64.DEFAULT);
            result.setIFDSerialNum(ifdSerialNo);
        } catch (JSONException ignore) {

        }

        try {
            byte[] countryCode = Base64.decode(data.getString("countryCode"), Base64.DEFAULT);
            result.setCountryCode(countryCode);
        } catch (JSONException ignore) {

        }

        try {
            // termId here is Base64 bytes, unlike the plain-string termId that TransDataParser
            // reads.
            byte[] termId = Base64.decode(data.getString("termId"), Base64.DEFAULT);
            result.setTermId(termId);
        } catch (JSONException ignore) {

        }

        try {
            // getInt also takes a numeric string, and the cast keeps the low 8 bits, so 34 stays
            // 34 but 290 also becomes 34.
            byte termType = (byte) data.getInt("termType");
            result.setTermType(termType);
        } catch (JSONException ignore) {

        }

        try {
            byte[] curCode = Base64.decode(data.getString("curCode"), Base64.DEFAULT);
            result.setCurCode(curCode);
        } catch (JSONException ignore) {

        }

        try {
            // getBoolean accepts true or false, or the strings "true" and "false" in any case. Any
            // other value, such as 1, throws JSONException and leaves pse unset.
            boolean pse = data.getBoolean("pse");
            result.setPse(pse);
        } catch (JSONException ignore) {

        }

        try {
            boolean cardHolderConfirm = data.getBoolean("cardHolderConfirm");
            result.setCardHolderConfirm(cardHolderConfirm);
        } catch (JSONException ignore) {

        }

        try {
            boolean preferedOrder = data.getBoolean("preferedOrder");
            result.setPreferedOrder(preferedOrder);
        } catch (JSONException ignore) {

        }

        try {
            boolean partialAID = data.getBoolean("partialAid");
            result.setPartialAID(partialAID);
        } catch (JSONException ignore) {

        }

        try {
            boolean mulLanguage = data.getBoolean("mulLanguage");
            result.setMulLanguage(mulLanguage);
        } catch (JSONException ignore) {

        }

        try {
            boolean commonCharset = data.getBoolean("commonCharset");
            result.setCommonCharset(commonCharset);
        } catch (JSONException ignore) {

        }

        try {
            // The key must be spelled exactly ipKcvValidtionCheck; any other spelling is skipped
            // without an error.
            boolean ipKCVValidtionCheck = data.getBoolean("ipKcvValidtionCheck");
            result.setIpKCVValidtionCheck(ipKCVValidtionCheck);
        } catch (JSONException ignore) {

        }

        try {
            boolean containDefaultDDOL = data.getBoolean("containDefaultDdol");
            result.setContainDefaultDDOL(containDefaultDDOL);
        } catch (JSONException ignore) {

        }

        try {
            // Key names such as capkFailOperAction start in lower case even though the setters use
            // capitals. Each key is written out on its own line rather than derived from the
            // setter name.
            boolean CAPKFailOperAction = data.getBoolean("capkFailOperAction");
            result.setCAPKFailOperAction(CAPKFailOperAction);
        } catch (JSONException ignore) {

        }

        try {
            boolean CAPKChecksum = data.getBoolean("capkChecksum");
            result.setCAPKChecksum(CAPKChecksum);
        } catch (JSONException ignore) {

        }

        try {
            boolean bypassPIN = data.getBoolean("bypassPin");
            result.setBypassPIN(bypassPIN);
        } catch (JSONException ignore) {

        }

        try {
            boolean getDataForPINCounter = data.getBoolean("getDataForPinCounter");
            result.setGetDataForPINCounter(getDataForPINCounter);
        } catch (JSONException ignore) {

        }

        try {
            boolean amountBeforeCVM = data.getBoolean("amountBeforeCvm");
            result.setAmountBeforeCVM(amountBeforeCVM);
        } catch (JSONException ignore) {

        }

        try {
            boolean limitFloorCheck = data.getBoolean("limitFloorCheck");
            result.setLimitFloorCheck(limitFloorCheck);
        } catch (JSONException ignore) {

        }

        try {
            boolean randomTransSel = data.getBoolean("randomTransSel");
            result.setRandomTransSel(randomTransSel);
        } catch (JSONException ignore) {

        }

        try {
            boolean velocityCheck = data.getBoolean("velocityCheck");
            result.setVelocityCheck(velocityCheck);
        } catch (JSONException ignore) {

        }

        try {
            boolean transLog = data.getBoolean("transLog");
            result.setTransLog(transLog);
        } catch (JSONException ignore) {

        }

        try {
            boolean exceptionFile = data.getBoolean("exceptionFile");
            result.setExceptionFile(exceptionFile);
        } catch (JSONException ignore) {

        }

        try {
            boolean trmBaseOnAIP = data.getBoolean("trmBaseOnAip");
            result.setTrmBaseOnAIP(trmBaseOnAIP);
        } catch (JSONException ignore) {

        }

        try {
            boolean terminalActionCode = data.getBoolean("terminalActionCode");
            result.setTerminalActionCode(terminalActionCode);
        } catch (JSONException ignore) {

        }

        try {
            // defActCodesAfter1stGenAc maps to setDefActCodesAfter1stGenAC, so the trailing
            // letters differ in case between the key and the setter.
            boolean defActCodesAfter1stGenAC = data.getBoolean("defActCodesAfter1stGenAc");
            result.setDefActCodesAfter1stGenAC(defActCodesAfter1stGenAC);
        } catch (JSONException ignore) {

        }

        try {
            boolean forceOnline = data.getBoolean("forceOnline");
            result.setForceOnline(forceOnline);
        } catch (JSONException ignore) {

        }

        try {
            boolean forceAccept = data.getBoolean("forceAccept");
            result.setForceAccept(forceAccept);
        } catch (JSONException ignore) {

        }

        try {
            boolean advices = data.getBoolean("advices");
            result.setAdvices(advices);
        } catch (JSONException ignore) {

        }

        try {
            boolean iisVoiceReferal = data.getBoolean("iisVoiceReferal");
            result.setIISVoiceReferal(iisVoiceReferal);
        } catch (JSONException ignore) {

        }

        try {
            boolean cardVoiceReferal = data.getBoolean("cardVoiceReferal");
            result.setCardVoiceReferal(cardVoiceReferal);
        } catch (JSONException ignore) {

        }

        try {
            boolean batchDataCapture = data.getBoolean("batchDataCapture");
            result.setBatchDataCapture(batchDataCapture);
        } catch (JSONException ignore) {

        }

        try {
            boolean defaultTDOL = data.getBoolean("defaultTdol");
            result.setDefaultTDOL(defaultTDOL);
        } catch (JSONException ignore) {

        }

        try {
            // Truncates like termType: only the low 8 bits of the integer are kept.
            byte entryModeUsingMagStripe = (byte) data.getInt("entryModeUsingMagStripe");
            result.setEntryModeUsingMagStripe(entryModeUsingMagStripe);
        } catch (JSONException ignore) {

        }

        try {
            boolean accountSelect = data.getBoolean("accountSelect");
            result.setAccountSelect(accountSelect);
        } catch (JSONException ignore) {

        }

        // Returns a new entity even when none of the keys are present, with every field left at
        // its default.
        return result;
    }
}
