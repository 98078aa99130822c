/*
 * Builds a JSON object describing a magnetic-stripe read, with the card type under "type", the
 * slot under "slot" and per-track results under "data". Track entries collect in the separate
 * mData object through addTrackInfo, and setData is what puts that object under "data". getData
 * returns null until setData has run.
 */
package com.dorsaza.upos.sdk.plugin;

import com.dorsaza.upos.sdk.cardslot.LrcEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class MagCardInfo extends JSONObject {

    private final String CARD_TYPE = "type";
    private final String SLOT_TYPE = "slot";
    private final String CARD_DATA = "data";

    /**
     * Track results collect here until setData attaches the object under "data".
     */
    private JSONObject mData;

    public MagCardInfo() {
        mData = new JSONObject();
    }

    public void setCardType(String type) throws JSONException {
        try {
            put(CARD_TYPE, type);
        } catch (JSONException e) {
            throw e;
        }
    }

    public String getCardType() throws JSONException {
        try {
            String type = getString(CARD_TYPE);
            return type;
        } catch (JSONException e) {
            throw e;
        }
    }

    public void setSlotType(String type) throws JSONException {
        try {
            put(SLOT_TYPE, type);
        } catch (JSONException e) {
            throw e;
        }
    }

    public String getSlotType() throws JSONException {
        try {
            String type = getString(SLOT_TYPE);
            return type;
        } catch (JSONException e) {
            throw e;
        }
    }

    public void setData() {
        try {
            put(CARD_DATA, mData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getData() {
        return this.optJSONObject(CARD_DATA);
    }

    /**
     * A null trackInfo records a failed read. Putting null for "flag" and "data" removes those
     * keys in org.json, so only errMsg remains. Otherwise the flag starts as SUCCESS and becomes
     * FAILED when the LRC flag's toInt() is 1, and the track data is kept in either case. Adding
     * the same trackName again replaces the earlier entry.
     */
    public void addTrackInfo(String trackName, String trackInfo, LrcEnum flag) throws JSONException {
        JSONObject tkObj = new JSONObject();
        try {
            if (trackInfo == null){
                tkObj.put("flag", null);
                tkObj.put("data", null);
                tkObj.put("errMsg", "get track info fail");
            }else{
                tkObj.put("flag","SUCCESS");
                tkObj.put("errMsg", "SUCCESS");
                // check flag
                if (1 == flag.toInt()) {
                    tkObj.put("flag","FAILED");
                    tkObj.put("errMsg", "FAILED");
                }

                tkObj.put("data", trackInfo);
            }
            mData.put(trackName, tkObj);
        } catch (JSONException e) {
            throw e;
        }
    }
}
