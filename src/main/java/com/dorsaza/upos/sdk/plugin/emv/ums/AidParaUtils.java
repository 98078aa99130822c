/*
 * Converts EMV application (AID) parameters between EmvAidParaEntity and a JSONObject, and back
 * again. Byte arrays travel in JSON as Base64 strings and single-byte settings as integers from 0
 * to 255. parseJsAidPara and genJsAidPara use the same key names, so an object produced by one can
 * be fed to the other. Each key is handled on its own: a key that is absent on input, or an array
 * that is null on output, is skipped without affecting the other fields.
 */
package com.dorsaza.upos.sdk.plugin.emv.ums;

import android.util.Base64;

import com.dorsaza.upos.sdk.emv.EmvAidParaEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless helper with only static methods, so it can be called from any thread on separate
 * entities and objects.
 */
public class AidParaUtils {
    /**
     * Builds a new entity field by field, each in its own try block. A missing key or a value of
     * the wrong type throws JSONException, which is swallowed, so that field keeps whatever the
     * freshly constructed entity holds while later keys are still read. A string that is not valid
     * Base64 makes Base64.decode throw IllegalArgumentException. That exception is not caught
     * here, so it ends the whole call.
     */
    public static EmvAidParaEntity parseJsAidPara(JSONObject aidParam) {
        EmvAidParaEntity entity = new EmvAidParaEntity();

        try {
            String aid_base64 = aidParam.getString("aid");
            // Base64.DEFAULT decoding skips whitespace, so the line breaks that genJsAidPara's
            // DEFAULT encoding inserts are accepted on the way back.
            byte[] aid = Base64.decode(aid_base64, Base64.DEFAULT);
            entity.setAID(aid);
            // The AID length is always taken from the decoded array, never from JSON, so it cannot
            // disagree with the bytes; genJsAidPara does not write it at all.
            entity.setAID_Length(aid.length);
        } catch (JSONException e) {
        }

        try {
            // getInt accepts any JSON number or numeric string, and the cast keeps only the low 8
            // bits. For example, 200 becomes (byte) -56, which genJsAidPara turns back into 200
            // with & 0xFF, while 300 wraps to 44. The same truncation applies to every single-byte
            // field below.
            byte appSelIndicator = (byte)aidParam.getInt("appSelIndicator");
            entity.setAppSelIndicator(appSelIndicator);
        } catch (JSONException e) {
        }

        try {
            byte terminalPriority = (byte)aidParam.getInt("terminalPriority");
            entity.setTerminalPriority(terminalPriority);
        } catch (JSONException e) {
        }

        try {
            byte maxTargetDomestic = (byte)aidParam.getInt("maxTargetDomestic");
            entity.setMaxTargetDomestic(maxTargetDomestic);
        } catch (JSONException e) {
        }

        try {
            byte targetPercentageDomestic = (byte)aidParam.getInt("targetPercentageDomestic");
            entity.setTargetPercentageDomestic(targetPercentageDomestic);
        } catch (JSONException e) {
        }

        try {
            String tflDomestic_base64 = aidParam.getString("tflDomestic");
            byte[] tflDomestic = Base64.decode(tflDomestic_base64, Base64.DEFAULT);
            entity.setTFL_Domestic(tflDomestic);
        } catch (JSONException e) {
        }

        try {
            String thresholdValueDomestic_base64 = aidParam.getString("thresholdValueDomestic");
            byte[] thresholdValueDomestic = Base64.decode(thresholdValueDomestic_base64, Base64.DEFAULT);
            entity.setThresholdValueDomestic(thresholdValueDomestic);
        } catch (JSONException e) {
        }

        try {
            byte maxTargetPercentageInt = (byte)aidParam.getInt("maxTargetPercentageInt");
            entity.setMaxTargetPercentageInt(maxTargetPercentageInt);
        } catch (JSONException e) {
        }

        try {
            byte targetPercentageInt = (byte)aidParam.getInt("targetPercentageInt");
            entity.setTargetPercentageInt(targetPercentageInt);
        } catch (JSONException e) {
        }

        try {
            String tflInternational_base64 = aidParam.getString("tflInternational");
            byte[] tflInternational = Base64.decode(tflInternational_base64, Base64.DEFAULT);
            entity.setTFL_International(tflInternational);
        } catch (JSONException e) {
        }

        try {
            String thresholdValueInt_base64 = aidParam.getString("thresholdValueInt");
            byte[] thresholdValueInt = Base64.decode(thresholdValueInt_base64, Base64.DEFAULT);
            entity.setThresholdValueInt(thresholdValueInt);
        } catch (JSONException e) {
        }

        try {
            String termAppVer_base64 = aidParam.getString("termAppVer");
            byte[] termAppVer = Base64.decode(termAppVer_base64, Base64.DEFAULT);
            entity.setTermAppVer(termAppVer);
        } catch (JSONException e) {
        }

        try {
            String merCateCode_base64 = aidParam.getString("merCateCode");
            byte[] merCateCode = Base64.decode(merCateCode_base64, Base64.DEFAULT);
            entity.setMerCateCode(merCateCode);
        } catch (JSONException e) {
        }

        try {
            byte transCateCode = (byte)aidParam.getInt("transCateCode");
            entity.setTransCateCode(transCateCode);
        } catch (JSONException e) {
        }

        try {
            String trnCurrencyCode_base64 = aidParam.getString("trnCurrencyCode");
            byte[] trnCurrencyCode = Base64.decode(trnCurrencyCode_base64, Base64.DEFAULT);
            entity.setTrnCurrencyCode(trnCurrencyCode);
        } catch (JSONException e) {
        }

        try {
            String termCountryCode_base64 = aidParam.getString("termCountryCode");
            byte[] termCountryCode = Base64.decode(termCountryCode_base64, Base64.DEFAULT);
            entity.setTermCountryCode(termCountryCode);
        } catch (JSONException e) {
        }

        try {
            String tacDefault_base64 = aidParam.getString("tacDefault");
            byte[] tacDefault = Base64.decode(tacDefault_base64, Base64.DEFAULT);
            entity.setTAC_Default(tacDefault);
        } catch (JSONException e) {
        }

        try {
            String tacDenial_base64 = aidParam.getString("tacDenial");
            byte[] tacDenial = Base64.decode(tacDenial_base64, Base64.DEFAULT);
            entity.setTAC_Denial(tacDenial);
        } catch (JSONException e) {
        }

        try {
            String tacOnline_base64 = aidParam.getString("tacOnline");
            byte[] tacOnline = Base64.decode(tacOnline_base64, Base64.DEFAULT);
            entity.setTAC_Online(tacOnline);
        } catch (JSONException e) {
        }

        try {
            String ddol_base64 = aidParam.getString("ddol");
            byte[] ddol = Base64.decode(ddol_base64, Base64.DEFAULT);
            entity.setDDOL(ddol);
            // Unlike the AID and TDOL lengths, this length is narrowed to a byte. A 130-byte DDOL
            // is therefore stored as -126, and any length over 255 loses its high bits.
            entity.setDDOL_Length((byte)ddol.length);
        } catch (JSONException e) {
        }

        try {
            String tdol_base64 = aidParam.getString("tdol");
            byte[] tdol = Base64.decode(tdol_base64, Base64.DEFAULT);
            entity.setTDOL(tdol);
            // Derived from the decoded TDOL just like the AID length, so the JSON carries no
            // separate TDOL length.
            entity.setTDOL_Length(tdol.length);
        } catch (JSONException e) {
        }

        try {
            byte trnCurrencyExp = (byte)aidParam.getInt("trnCurrencyExp");
            entity.setTrnCurrencyExp(trnCurrencyExp);
        } catch (JSONException e) {
        }

        try {
            String ecTfl_base64 = aidParam.getString("ecTfl");
            byte[] ecTfl = Base64.decode(ecTfl_base64, Base64.DEFAULT);
            entity.setEC_TFL(ecTfl);
        } catch (JSONException e) {
        }

        try {
            byte termType = (byte)aidParam.getInt("termType");
            entity.setTermType(termType);
        } catch (JSONException e) {
        }

        try {
            String termCap_base64 = aidParam.getString("termCap");
            byte[] termCap = Base64.decode(termCap_base64, Base64.DEFAULT);
            entity.setTermCap(termCap);
        } catch (JSONException e) {
        }

        try {
            String addTermCap_base64 = aidParam.getString("addTermCap");
            byte[] addTermCap = Base64.decode(addTermCap_base64, Base64.DEFAULT);
            entity.setAddTermCap(addTermCap);
        } catch (JSONException e) {
        }

        try {
            String rfOfflineLimit_base64 = aidParam.getString("rfOfflineLimit");
            byte[] rfOfflineLimit = Base64.decode(rfOfflineLimit_base64, Base64.DEFAULT);
            entity.setRFOfflineLimit(rfOfflineLimit);
        } catch (JSONException e) {
        }

        try {
            String rfTransLimit_base64 = aidParam.getString("rfTransLimit");
            byte[] rfTransLimit = Base64.decode(rfTransLimit_base64, Base64.DEFAULT);
            entity.setRFTransLimit(rfTransLimit);
        } catch (JSONException e) {
        }

        try {
            String rfCvmLimit_base64 = aidParam.getString("rfCvmLimit");
            byte[] rfCvmLimit = Base64.decode(rfCvmLimit_base64, Base64.DEFAULT);
            entity.setRFCVMLimit(rfCvmLimit);
        } catch (JSONException e) {
        }

        try {
            String transProp_base64 = aidParam.getString("transProp");
            byte[] transProp = Base64.decode(transProp_base64, Base64.DEFAULT);
            entity.setTransProp(transProp);
        } catch (JSONException e) {
        }

        try {
            // The flag becomes 1 for true and 0 for false, the only two values that genJsAidPara
            // maps back to a boolean. getBoolean also accepts the strings "true" and "false" and
            // throws for anything else, which leaves the field untouched.
            boolean statusCheck = aidParam.getBoolean("statusCheck");
            byte check = 0;
            if (statusCheck) {
                check = 1;
            }
            entity.setStatusCheck(check);
        } catch (JSONException e) {
        }

        try {
            String acquirerID_base64 = aidParam.getString("acquirerID");
            byte[] acquirerID = Base64.decode(acquirerID_base64, Base64.DEFAULT);
            entity.setAcquirerID(acquirerID);
        } catch (JSONException e) {
        }

        // The entity is returned even if every key was missing, so callers cannot tell from the
        // result which fields were actually supplied.
        return entity;
    }

    /**
     * Serializes the entity into a new JSONObject under the same keys that parseJsAidPara reads.
     * Array fields are written only when non-null, while single-byte fields are always written,
     * masked to 0 to 255. The AID, DDOL and TDOL length fields are not written, because the parser
     * recomputes them from the arrays.
     */
    public static JSONObject genJsAidPara(EmvAidParaEntity entity) {
        JSONObject aidPara = new JSONObject();

        try {
            byte[] aid = entity.getAID();
            if (aid != null) {
                // Base64.DEFAULT adds a newline after every 76 characters and at the end. A 5-byte
                // AID, for example, becomes 8 characters plus a trailing newline.
                String aid_base64  = Base64.encodeToString(aid, Base64.DEFAULT);
                aidPara.put("aid", aid_base64);
            }

            byte appSelIndicator = entity.getAppSelIndicator();
            // Masking with 0xFF stores the unsigned value, so a byte of -1 is written as 255
            // rather than -1.
            aidPara.put("appSelIndicator", appSelIndicator & 0xFF);

            byte terminalPriority = entity.getTerminalPriority();
            aidPara.put("terminalPriority", terminalPriority & 0xFF);

            byte maxTargetDomestic = entity.getMaxTargetDomestic();
            aidPara.put("maxTargetDomestic", maxTargetDomestic & 0xFF);

            byte targetPercentageDomestic = entity.getTargetPercentageDomestic();
            aidPara.put("targetPercentageDomestic", targetPercentageDomestic & 0xFF);

            byte[] tflDomestic = entity.getTFL_Domestic();
            if (tflDomestic != null) {
                String tflDomestic_base64  = Base64.encodeToString(tflDomestic, Base64.DEFAULT);
                aidPara.put("tflDomestic", tflDomestic_base64);
            }

            byte[] thresholdValueDomestic = entity.getThresholdValueDomestic();
            if (thresholdValueDomestic != null) {
                String thresholdValueDomestic_base64  = Base64.encodeToString(thresholdValueDomestic, Base64.DEFAULT);
                aidPara.put("thresholdValueDomestic", thresholdValueDomestic_base64);
            }

            byte maxTargetPercentageInt = entity.getMaxTargetPercentageInt();
            aidPara.put("maxTargetPercentageInt", maxTargetPercentageInt & 0xFF);

            byte targetPercentageInt = entity.getTargetPercentageInt();
            aidPara.put("targetPercentageInt", targetPercentageInt & 0xFF);

            byte[] tflInternational = entity.getTFL_International();
            if (tflInternational != null) {
                String tflInternational_base64  = Base64.encodeToString(tflInternational, Base64.DEFAULT);
                aidPara.put("tflInternational", tflInternational_base64);
            }

            byte[] thresholdValueInt = entity.getThresholdValueInt();
            if (thresholdValueInt != null) {
                String thresholdValueInt_base64  = Base64.encodeToString(thresholdValueInt, Base64.DEFAULT);
                aidPara.put("thresholdValueInt", thresholdValueInt_base64);
            }

            byte[] termAppVer = entity.getTermAppVer();
            if (termAppVer != null) {
                String termAppVer_base64  = Base64.encodeToString(termAppVer, Base64.DEFAULT);
                aidPara.put("termAppVer", termAppVer_base64);
            }

            byte[] merCateCode = entity.getMerCateCode();
            if (merCateCode != null) {
                String merCateCode_base64  = Base64.encodeToString(merCateCode, Base64.DEFAULT);
                aidPara.put("merCateCode", merCateCode_base64);
            }

            byte transCateCode = entity.getTransCateCode();
            aidPara.put("transCateCode", transCateCode & 0xFF);

            byte[] trnCurrencyCode = entity.getTrnCurrencyCode();
            if (trnCurrencyCode != null) {
                String trnCurrencyCode_base64  = Base64.encodeToString(trnCurrencyCode, Base64.DEFAULT);
                aidPara.put("trnCurrencyCode", trnCurrencyCode_base64);
            }

            byte[] termCountryCode = entity.getTermCountryCode();
            if (termCountryCode != null) {
                String termCountryCode_base64  = Base64.encodeToString(termCountryCode, Base64.DEFAULT);
                aidPara.put("termCountryCode", termCountryCode_base64);
            }

            byte[] tacDefault = entity.getTAC_Default();
            if (tacDefault != null) {
                String tacDefault_base64  = Base64.encodeToString(tacDefault, Base64.DEFAULT);
                aidPara.put("tacDefault", tacDefault_base64);
            }

            byte[] tacDenial = entity.getTAC_Denial();
            if (tacDenial != null) {
                String tacDenial_base64  = Base64.encodeToString(tacDenial, Base64.DEFAULT);
                aidPara.put("tacDenial", tacDenial_base64);
            }

            byte[] tacOnline = entity.getTAC_Online();
            if (tacOnline != null) {
                String tacOnline_base64  = Base64.encodeToString(tacOnline, Base64.DEFAULT);
                aidPara.put("tacOnline", tacOnline_base64);
            }

            byte[] ddol = entity.getDDOL();
            if (ddol != null) {
                String ddol_base64  = Base64.encodeToString(ddol, Base64.DEFAULT);
                aidPara.put("ddol", ddol_base64);
            }

            byte[] tdol = entity.getTDOL();
            if (tdol != null) {
                String tdol_base64  = Base64.encodeToString(tdol, Base64.DEFAULT);
                aidPara.put("tdol", tdol_base64);
            }

            byte trnCurrencyExp = entity.getTrnCurrencyExp();
            aidPara.put("trnCurrencyExp", trnCurrencyExp & 0xFF);

            byte[] ecTfl = entity.getEC_TFL();
            if (ecTfl != null) {
                String ecTfl_base64  = Base64.encodeToString(ecTfl, Base64.DEFAULT);
                aidPara.put("ecTfl", ecTfl_base64);
            }

            byte termType = entity.getTermType();
            aidPara.put("termType", termType & 0xFF);

            byte[] termCap = entity.getTermCap();
            if (termCap != null) {
                String termCap_base64  = Base64.encodeToString(termCap, Base64.DEFAULT);
                aidPara.put("termCap", termCap_base64);
            }

            byte[] addTermCap = entity.getAddTermCap();
            if (addTermCap != null) {
                String addTermCap_base64  = Base64.encodeToString(addTermCap, Base64.DEFAULT);
                aidPara.put("addTermCap", addTermCap_base64);
            }

            byte[] rfOfflineLimit = entity.getRFOfflineLimit();
            if (rfOfflineLimit != null) {
                String rfOfflineLimit_base64  = Base64.encodeToString(rfOfflineLimit, Base64.DEFAULT);
                aidPara.put("rfOfflineLimit", rfOfflineLimit_base64);
            }

            byte[] rfTransLimit = entity.getRFTransLimit();
            if (rfTransLimit != null) {
                String rfTransLimit_base64  = Base64.encodeToString(rfTransLimit, Base64.DEFAULT);
                aidPara.put("rfTransLimit", rfTransLimit_base64);
            }

            byte[] rfCvmLimit = entity.getRFCVMLimit();
            if (rfCvmLimit != null) {
                String rfCvmLimit_base64  = Base64.encodeToString(rfCvmLimit, Base64.DEFAULT);
                aidPara.put("rfCvmLimit", rfCvmLimit_base64);
            }

            byte[] transProp = entity.getTransProp();
            if (transProp != null) {
                String transProp_base64  = Base64.encodeToString(transProp, Base64.DEFAULT);
                aidPara.put("transProp", transProp_base64);
            }

            byte statusCheck = entity.getStatusCheck();
            // Only 0 and 1 produce a "statusCheck" key. Any other stored value leaves the key out,
            // and a later parse then keeps the entity's own default for this field.
            if (statusCheck == 1) {
                aidPara.put("statusCheck", true);
            } else if (statusCheck == 0){
                aidPara.put("statusCheck", false);
            }

            byte[] acquirerID = entity.getAcquirerID();
            if (acquirerID != null) {
                String acquirerID_base64  = Base64.encodeToString(acquirerID, Base64.DEFAULT);
                aidPara.put("acquirerID", acquirerID_base64);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return aidPara;
    }
}
