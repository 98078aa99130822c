/*
 * A JSONObject that builds a card-track reply with type, slot and data keys. Track entries collect
 * in a separate dataObject through putTrackInfo, and they appear in the response only after
 * putData stores that object under data. Each entry is {flag, data, errMsg}. When no data was
 * read, both value fields are null and errMsg describes the failure. Otherwise flag is SUCCESS, or
 * FAILED when lrc.toInt() is 1.
 */
package com.dorsaza.upos.sdk.plugin;

import com.dorsaza.upos.sdk.cardslot.LrcEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackResponse extends JSONObject {

    private final String typeKey = "type";

    private final String slotKey = "slot";

    private final String dataKey = "data";

    private JSONObject dataObject;

    public TrackResponse() {
        dataObject = new JSONObject();
    }

    public void setType(String type) throws JSONException {
        try {
            put(typeKey, type);
        } catch (JSONException e) {
            throw e;
        }
    }

    public String getType() throws JSONException {
        try {
            return getString(typeKey);
        } catch (JSONException e) {
            throw e;
        }
    }

    public void setSlot(String slot) throws JSONException {
        try {
            put(slotKey, slot);
        } catch (JSONException e) {
            throw e;
        }
    }

    public String getSlot() throws JSONException {
        try {
            return getString(slotKey);
        } catch (JSONException e) {
            throw e;
        }
    }

    /**
     * putData stores the object by reference, so entries added afterwards still show up. Before it
     * runs, the key is absent and getData returns null.
     */
    public void putData() {
        try {
            put(dataKey, dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getData() {
        return optJSONObject(dataKey);
    }


    public void putTrackInfo(String trackType, String trackData, LrcEnum lrc) throws JSONException {
        JSONObject obj = new JSONObject();

        try {

            //获取数据为空
            if (trackData == null) {
                // In org.json, putting null removes the key, so this entry ends up holding only
                // errMsg.
                obj.put("flag", null);
                obj.put("data", null);
                obj.put("errMsg", "get track info fail");
            } else {
                //获取数据成功
                obj.put("flag", "SUCCESS");
                obj.put("errMsg", "SUCCESS");

                //LRC检验失败
                if (1 == lrc.toInt()) {
                    // The data is still stored when the LRC check fails; an lrc of 1 gives {flag:
                    // FAILED, errMsg: FAILED, data: trackData}.
                    obj.put("flag", "FAILED");
                    obj.put("errMsg", "FAILED");
                }
                obj.put("data", trackData);
            }
            // A repeated trackType replaces the earlier entry for that track.
            dataObject.put(trackType, obj);
        } catch (JSONException e) {
            throw e;
        }
    }
}
