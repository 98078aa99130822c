/*
 * Builds an EmvTermCfgEntity from a JSON object of terminal configuration, copying each recognised
 * key into its matching setter. Byte-string fields arrive as Base64 text and are decoded to raw
 * bytes. Two fields arrive as integers narrowed to a single byte, and the rest are booleans. Each
 * key is read in its own try block, so a missing key or a wrong type skips only that setter and
 * leaves the entity's own default in place. The method keeps no state and can be called any number
 * of times in any order.
 */
package com.dorsaza.upos.sdk.plugin.emv.ums;

import android.util.Base64;

import com.dorsaza.upos.sdk.emv.EmvTermCfgEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class TermCfgUtils {
    /**
     * Returns a new entity on every call. An empty JSON object yields an entity on which no setter
     * has run.
     */
    public static EmvTermCfgEntity parseTermCfg(JSONObject termCfg) {

        // Holders for the raw Base64 text and the narrowed integer values; each is assigned inside
        // one try block and used only there.
        String termCap_base64;
        String additionalTermCap_base64;
        String ifdSerialNum_base64;
        String countryCode_base64;
        String termId_base64;
        String curCode_base64;
        byte termType;
        byte entryModeUsingMagStripe;


        // Created before any key is read so that each successful key can be applied to it
        // independently of the others.
        EmvTermCfgEntity entity = new EmvTermCfgEntity();

        try {
            // getString throws JSONException when the key is absent, which lands in the empty
            // catch, so termCap is left unset rather than ending the parse.
            termCap_base64 = termCfg.getString("termCap");
            // The same decode pattern repeats for additionalTermCap, ifdSerialNum, countryCode,
            // termId and curCode; each decoded array goes straight to its setter with no length
            // check here.
            byte[] termCap = Base64.decode(termCap_base64, Base64.DEFAULT);
            entity.setTermCap(termCap);
        } catch (JSONException e) {}

        try {
            additionalTermCap_base64 = termCfg.getString("additionalTermCap");
            byte[] additionalTermCap = Base64.decode(additionalTermCap_base64, Base64.DEFAULT);
            entity.setAdditionalTermCap(additionalTermCap);
        } catch (JSONException e) {}

        try {
            ifdSerialNum_base64 = termCfg.getString("ifdSerialNum");
            byte[] ifdSerialNum = Base64.decode(ifdSerialNum_base64, Base64.DEFAULT);
            entity.setIFDSerialNum(ifdSerialNum);
        } catch (JSONException e) {}

        try {
            countryCode_base64 = termCfg.getString("countryCode");
            byte[] countryCode = Base64.decode(countryCode_base64, Base64.DEFAULT);
            entity.setCountryCode(countryCode);
        } catch (JSONException e) {}

        try {
            termId_base64 = termCfg.getString("termId");
            byte[] termId = Base64.decode(termId_base64, Base64.DEFAULT);
            entity.setTermId(termId);
        } catch (JSONException e) {}

        try {
            // getInt accepts any JSON number or numeric string, and the cast keeps only its low 8
            // bits: 34 stays 34, 300 (0x12C) becomes 44 (0x2C), and 255 becomes -1 as a signed
            // byte.
            termType = (byte) termCfg.getInt("termType");
            entity.setTermType(termType);
        } catch (JSONException e) {}

        try {
            curCode_base64 = termCfg.getString("curCode");
            byte[] curCode = Base64.decode(curCode_base64, Base64.DEFAULT);
            entity.setCurCode(curCode);
        } catch (JSONException e) {}

        try {
            // getBoolean takes a JSON boolean or the strings "true"/"false" in any letter case;
            // any other value, such as 1, throws and the flag keeps the entity default. The same
            // rule holds for every boolean key below.
            boolean pse = termCfg.getBoolean("pse");
            entity.setPse(pse);
        } catch (JSONException e) {}

        try {
            boolean cardHolderConfirm = termCfg.getBoolean("cardHolderConfirm");
            entity.setCardHolderConfirm(cardHolderConfirm);
        } catch (JSONException e) {}

        try {
            boolean preferedOrder = termCfg.getBoolean("preferedOrder");
            entity.setPreferedOrder(preferedOrder);
        } catch (JSONException e) {}

        try {
            boolean partialAid = termCfg.getBoolean("partialAid");
            entity.setPartialAID(partialAid);
        } catch (JSONException e) {}

        try {
            boolean mulLanguage = termCfg.getBoolean("mulLanguage");
            entity.setMulLanguage(mulLanguage);
        } catch (JSONException e) {}

        try {
            boolean commonCharset = termCfg.getBoolean("commonCharset");
            entity.setCommonCharset(commonCharset);
        } catch (JSONException e) {}

        try {
            boolean ipKcvValidtionCheck = termCfg.getBoolean("ipKcvValidtionCheck");
            entity.setIpKCVValidtionCheck(ipKcvValidtionCheck);
        } catch (JSONException e) {}

        try {
            boolean containDefaultDdol = termCfg.getBoolean("containDefaultDdol");
            entity.setContainDefaultDDOL(containDefaultDdol);
        } catch (JSONException e) {}

        try {
            boolean capkFailOperAction = termCfg.getBoolean("capkFailOperAction");
            entity.setCAPKFailOperAction(capkFailOperAction);
        } catch (JSONException e) {}

        try {
            boolean capkChecksum = termCfg.getBoolean("capkChecksum");
            entity.setCAPKChecksum(capkChecksum);
        } catch (JSONException e) {}

        try {
            boolean bypassPin = termCfg.getBoolean("bypassPin");
            entity.setBypassPIN(bypassPin);
        } catch (JSONException e) {}

        try {
            boolean getDataForPinCounter = termCfg.getBoolean("getDataForPinCounter");
            entity.setGetDataForPINCounter(getDataForPinCounter);
        } catch (JSONException e) {}

        try {
            boolean amountBeforeCvm = termCfg.getBoolean("amountBeforeCvm");
            entity.setAmountBeforeCVM(amountBeforeCvm);
        } catch (JSONException e) {}

        try {
            boolean limitFloorCheck = termCfg.getBoolean("limitFloorCheck");
            entity.setLimitFloorCheck(limitFloorCheck);
        } catch (JSONException e) {}

        try {
            boolean randomTransSel = termCfg.getBoolean("randomTransSel");
            entity.setRandomTransSel(randomTransSel);
        } catch (JSONException e) {}

        try {
            boolean velocityCheck = termCfg.getBoolean("velocityCheck");
            entity.setVelocityCheck(velocityCheck);
        } catch (JSONException e) {}

        try {
            boolean transLog = termCfg.getBoolean("transLog");
            entity.setTransLog(transLog);
        } catch (JSONException e) {}

        try {
            boolean exceptionFile = termCfg.getBoolean("exceptionFile");
            entity.setExceptionFile(exceptionFile);
        } catch (JSONException e) {}

        try {
            boolean trmBaseOnAip = termCfg.getBoolean("trmBaseOnAip");
            entity.setTrmBaseOnAIP(trmBaseOnAip);
        } catch (JSONException e) {}

        try {
            boolean terminalActionCode = termCfg.getBoolean("terminalActionCode");
            entity.setTerminalActionCode(terminalActionCode);
        } catch (JSONException e) {}

        // The blocks do not depend on one another, so the order of these reads does not matter and
        // one bad key never stops the keys after it.
        try {
            boolean defActCodesAfter1stGenAc = termCfg.getBoolean("defActCodesAfter1stGenAc");
            entity.setDefActCodesAfter1stGenAC(defActCodesAfter1stGenAc);
        } catch (JSONException e) {}

        try {
            boolean forceOnline = termCfg.getBoolean("forceOnline");
            entity.setForceOnline(forceOnline);
        } catch (JSONException e) {}

        try {
            boolean forceAccept = termCfg.getBoolean("forceAccept");
            entity.setForceAccept(forceAccept);
        } catch (JSONException e) {}

        try {
            boolean advices = termCfg.getBoolean("advices");
            entity.setAdvices(advices);
        } catch (JSONException e) {}

        try {
            boolean iisVoiceReferal = termCfg.getBoolean("iisVoiceReferal");
            entity.setIISVoiceReferal(iisVoiceReferal);
        } catch (JSONException e) {}

        try {
            boolean cardVoiceReferal = termCfg.getBoolean("cardVoiceReferal");
            entity.setCardVoiceReferal(cardVoiceReferal);
        } catch (JSONException e) {}

        try {
            boolean batchDataCapture = termCfg.getBoolean("batchDataCapture");
            entity.setBatchDataCapture(batchDataCapture);
        } catch (JSONException e) {}

        try {
            boolean defaultTdol = termCfg.getBoolean("defaultTdol");
            entity.setDefaultTDOL(defaultTdol);
        } catch (JSONException e) {}

        try {
            // Narrowed to a byte the same way as termType above, keeping only the low 8 bits of
            // the JSON integer.
            entryModeUsingMagStripe = (byte)termCfg.getInt("entryModeUsingMagStripe");
            entity.setEntryModeUsingMagStripe(entryModeUsingMagStripe);
        } catch (JSONException e) {}

        try {
            boolean accountSelect = termCfg.getBoolean("accountSelect");
            entity.setAccountSelect(accountSelect);
        } catch (JSONException e) {}

        // Fields whose keys were missing or malformed keep whatever value EmvTermCfgEntity starts
        // with. The caller cannot tell from the result which keys were applied.
        return entity;
    }

}
