/*
 * Converts EMV certificate authority public keys (CAPKs) between EmvCapkEntity and a JSONObject.
 * Byte arrays travel in JSON as Base64 strings and single-byte indexes and indicators as integers
 * from 0 to 255. The modulus and exponent lengths are carried as separate integer keys rather than
 * derived from the arrays. parseJsCapk and genJsCapk use the same key names, so their output can
 * be passed to each other.
 */
package com.dorsaza.upos.sdk.plugin.emv.ums;

import android.util.Base64;

import com.dorsaza.upos.sdk.emv.EmvCapkEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class CapkUtils {
    /**
     * Reads each key in its own try block, so one bad or missing key does not stop the rest. A
     * missing array key explicitly sets that array to null, whereas a missing byte or length key
     * leaves the constructor's value. An invalid Base64 string throws IllegalArgumentException,
     * which is not caught here.
     */
    public static EmvCapkEntity parseJsCapk(JSONObject capk) {
        EmvCapkEntity entity = new EmvCapkEntity();

        try {
            String rid_base64 = capk.getString("rid");
            byte[] rid = Base64.decode(rid_base64, Base64.DEFAULT);
            entity.setRID(rid);
        } catch (JSONException e) {
            // Explicitly clearing the field means the entity's array fields end up non-null only
            // when their key was present.
            entity.setRID(null);
        }

        try {
            // The cast keeps the low 8 bits: an index of 146 is stored as (byte) -110, and
            // genJsCapk's & 0xFF writes it back as 146.
            byte capkIndex = (byte) capk.getInt("capkIndex");
            entity.setCA_PKIndex(capkIndex);
        } catch (JSONException e) {
        }

        try {
            byte caHashAlgoIndicator = (byte) capk.getInt("caHashAlgoIndicator");
            entity.setCA_HashAlgoIndicator(caHashAlgoIndicator);
        } catch (JSONException e) {
        }

        try {
            byte caPkAlgoIndicator = (byte) capk.getInt("caPkAlgoIndicator");
            entity.setCA_PKAlgoIndicator(caPkAlgoIndicator);
        } catch (JSONException e) {
        }

        try {
            // Taken as given and not checked against the decoded modulus, so a JSON object whose
            // length key disagrees with its capkModulus bytes passes both values through
            // unchanged.
            int lengthOfCapkModulus = capk.getInt("lengthOfCapkModulus");
            entity.setLengthOfCAPKModulus(lengthOfCapkModulus);
        } catch (JSONException e) {
        }

        try {
            String capkModulus_base64 = capk.getString("capkModulus");
            byte[] capkModulus = Base64.decode(capkModulus_base64, Base64.DEFAULT);
            entity.setCAPKModulus(capkModulus);
        } catch (JSONException e) {
            entity.setCAPKModulus(null);
        }

        try {
            int lengthOfCapkExponent = capk.getInt("lengthOfCapkExponent");
            entity.setLengthOfCAPKExponent(lengthOfCapkExponent);
        } catch (JSONException e) {
        }

        try {
            String capkExponent_base64 = capk.getString("capkExponent");
            byte[] capkExponent = Base64.decode(capkExponent_base64, Base64.DEFAULT);
            entity.setCAPKExponent(capkExponent);
        } catch (JSONException e) {
            entity.setCAPKExponent(null);
        }

        try {
            String checksumHash_base64 = capk.getString("checksumHash");
            byte[] checksumHash = Base64.decode(checksumHash_base64, Base64.DEFAULT);
            entity.setChecksumHash(checksumHash);
        } catch (JSONException e) {
            entity.setChecksumHash(null);
        }

        try {
            String capkExpDate_base64 = capk.getString("capkExpDate");
            byte[] capkExpDate = Base64.decode(capkExpDate_base64, Base64.DEFAULT);
            entity.setCAPKExpDate(capkExpDate);
        } catch (JSONException e) {
            entity.setCAPKExpDate(null);
        }

        return entity;
    }

    /**
     * Writes every byte and length field unconditionally and each array only when non-null. If a
     * put throws, the remaining fields are skipped and the partial object is returned.
     */
    public static JSONObject genJsCapk(EmvCapkEntity entity) {
        JSONObject capk = new JSONObject();

        try {
            byte[] rid = entity.getRID();
            if (rid != null) {
                String rid_base64  = Base64.encodeToString(rid, Base64.DEFAULT);
                capk.put("rid", rid_base64);
            }

            byte capkIndex = entity.getCA_PKIndex();
            capk.put("capkIndex", capkIndex & 0xFF);

            byte caHashAlgoIndicator = entity.getCA_HashAlgoIndicator();
            capk.put("caHashAlgoIndicator", caHashAlgoIndicator & 0xFF);

            byte caPkAlgoIndicator = entity.getCA_PKAlgoIndicator();
            capk.put("caPkAlgoIndicator", caPkAlgoIndicator & 0xFF);

            int lengthOfCapkModulus = entity.getLengthOfCAPKModulus();
            capk.put("lengthOfCapkModulus", lengthOfCapkModulus);

            byte[] capkModulus = entity.getCAPKModulus();
            if (capkModulus != null) {
                String capkModulus_base64  = Base64.encodeToString(capkModulus, Base64.DEFAULT);
                capk.put("capkModulus", capkModulus_base64);
            }

            int lengthOfCapkExponent = entity.getLengthOfCAPKExponent();
            capk.put("lengthOfCapkExponent", lengthOfCapkExponent);

            byte[] capkExponent = entity.getCAPKExponent();
            if (capkExponent != null) {
                String capkExponent_base64  = Base64.encodeToString(capkExponent, Base64.DEFAULT);
                capk.put("capkExponent", capkExponent_base64);
            }

            byte[] checksumHash = entity.getChecksumHash();
            if (checksumHash != null) {
                String checksumHash_base64  = Base64.encodeToString(checksumHash, Base64.DEFAULT);
                capk.put("checksumHash", checksumHash_base64);
            }

            byte[] capkExpDate = entity.getCAPKExpDate();
            if (capkExpDate != null) {
                String capkExpDate_base64  = Base64.encodeToString(capkExpDate, Base64.DEFAULT);
                capk.put("capkExpDate", capkExpDate_base64);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return capk;
    }
}
