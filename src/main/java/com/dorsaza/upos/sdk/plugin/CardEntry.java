/*
 * Routes script commands to card plugin instances. init turns a card type name into a BaseCard
 * through createPluginInstance, runs its init with a 512-byte buffer, and returns the instance id
 * with the trimmed buffer in Base64. release and every other command look the card up by the
 * instanceId that init returned. release drops the instance after calling the card's release,
 * whatever that returned, and the remaining commands go to the card's execute.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardEntry extends HermesPluginEntry {
    private static String TAG = "CardEntry";

    public CardEntry(){
        super("0597ef467501323d4e21226ccb7f2a17",
                "card",
                "0.1.0");
        // Pairs each CardUtils card-type constant with a class name; init passes a card type to
        // createPluginInstance and casts what it gets to BaseCard.
        addSubPlugin(CardUtils.CARD_TYPE_MAGCARD, "com.dorsaza.upos.sdk.plugin.MagCard");
        addSubPlugin(CardUtils.CARD_TYPE_CPUCARD, "com.dorsaza.upos.sdk.plugin.CpuCard");
        addSubPlugin(CardUtils.CARD_TYPE_M1, "com.dorsaza.upos.sdk.plugin.M1Card");
        addSubPlugin(CardUtils.CARD_TYPE_M0, "com.dorsaza.upos.sdk.plugin.M0Card");
        addSubPlugin(CardUtils.CARD_TYPE_INDUSTRYCARD, "com.dorsaza.upos.sdk.plugin.IndustryCard");
        Log.d("cardreadOptimue", "CardEntry");
    }

    @Override
    public HermesPluginResult exec(String instanceId, String command, JSONArray param, JsCallbackContext ctx) {
        HermesPluginResult result = null;
        if(command.equals("init")){
            result = init(param, ctx);
        }else if(command.equals("release")){
            result = release(instanceId, param, ctx);
        }else {
            result = doCardAction(instanceId, command, param, ctx);
        }
        return result;
    }

    /**
     * Expects param as [cardType, slotType, optional int]. A present, non-null third entry goes to
     * CardUtils.setProwUpFlag before the instance is created, so it is stored even if creation
     * later fails; unreadable first entries give code 2.
     */
    private HermesPluginResult init(JSONArray param, JsCallbackContext ctx){
        HermesPluginResult result = new HermesPluginResult();
        String cardType;
        String slotType;
        int isPR = -1;
        //get param
        try {
            cardType = param.getString(0);
            slotType = param.getString(1);
            if(!param.isNull(2)) {
                isPR = param.getInt(2);
                CardUtils.setProwUpFlag(isPR);
            }
        } catch (JSONException e) {
            Log.e(TAG, "init failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        //create instance
        Log.e(TAG, "init cardType:" + cardType);
        // These six chip names are replaced by CARD_TYPE_INDUSTRYCARD; other names pass through
        // unchanged, and a null instance gives code 6.
        if ("AT24CXX".equals(cardType) || "AT88SC102".equals(cardType) ||
                "AT88SC1604".equals(cardType) || "AT88SC1608".equals(cardType) ||
                "SLE44X2".equals(cardType) || "SLE44X8".equals(cardType)) {
            cardType = CardUtils.CARD_TYPE_INDUSTRYCARD;
        }
        Log.e(TAG, "init end cardType:" + cardType);
        BaseCard instance = (BaseCard)createPluginInstance(cardType);
        if(instance == null){
            Log.e(TAG, "init failed: create instance failed");
            result.setCode(6);
            result.setMessage("Create instance failed");
            return result;
        }
        //init instance
        int ret = -1;
        int index = 0;
        JSONObject dataObj = null;
        try {
            Integer instanceId = instance.getInstanceId();
            Log.e(TAG, "init instanceId:" + instanceId);
            // The card's init writes into this zeroed buffer without returning a length, so the
            // length is recovered below from the trailing zeros.
            byte[] powerData = new byte[512];
            Arrays.fill(powerData, (byte) 0);
            ret = instance.init(slotType, powerData);

            // Return 0 gives success with data holding instanceId as a string and powerData; 4 and
            // 5 pass through as codes, and any other value becomes 1.
            if (ret == 0) {
                result.setCode(0);
                result.setMessage("Success");
                dataObj = new JSONObject();
                dataObj.put("instanceId", instanceId.toString());
                if (powerData.length > 0) {
                    // power data ends at the last non-zero byte
                    for (int i = powerData.length - 1; i >= 0; i--) {
                        Log.e(TAG, "init atr[i]:" + powerData[i]);
                        if (powerData[i] != 0) {
                            index = i + 1;
                            break;
                        }
                    }
                    Log.e(TAG, "init length:" + index);
                    // For example, a last non-zero byte at index 4 keeps bytes 0 to 4. A zero inside
                    // the data is kept; an all-zero buffer gives empty powerData.
                    powerData = ByteUtils.subBytes(powerData, 0, index);
                    Log.w(TAG, "init after ret:" + ByteUtils.byteArray2HexString(powerData));
                    // Base64.DEFAULT adds a trailing newline and wraps at 76 characters, so the
                    // script side receives those line breaks.
                    String dataStr = Base64.encodeToString(powerData, Base64.DEFAULT);
                    dataObj.put("powerData", dataStr);

                }
                result.setData(dataObj);
            }else if(ret == 4){
                result.setCode(4);
                result.setMessage("Sdk Exception");
            }else if(ret == 5){
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }else {
                result.setCode(1);
                result.setMessage("Fail");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * An unknown instanceId gives code 7 and removes nothing; otherwise codes 0, 2, 4 and 5 pass
     * through and anything else becomes 1.
     */
    private HermesPluginResult release(String instanceId, JSONArray param, JsCallbackContext ctx) {
        HermesPluginResult result = new HermesPluginResult();
        //get instance
        BaseCard instance = (BaseCard) getPlugin(instanceId);
        if (instance == null) {
            Log.w(TAG, "release: instance not found");
            result.setCode(7);
            result.setMessage("Instance not found");
            return result;
        }
        //call inner release
        int ret = instance.release();
        if (ret == 0) {
            result.setCode(0);
            result.setMessage("Success");
        }else if(ret == 2){
            result.setCode(2);
            result.setMessage("Bad param");
        }else if(ret == 4){
            result.setCode(4);
            result.setMessage("Sdk Exception");
        }else if(ret == 5) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }else{
            result.setCode(1);
            result.setMessage("Fail");
        }
        //remove instance
        removePluginInstance(instanceId);
        return result;
    }

    /**
     * Passes the command and raw param to the card's execute and returns its result unchanged;
     * BaseCard's own execute returns null.
     */
    private HermesPluginResult doCardAction(String instanceId, String command, JSONArray param, JsCallbackContext ctx){
        HermesPluginResult result = new HermesPluginResult();
        BaseCard card = (BaseCard)getPlugin(instanceId);
        if(card == null){
            Log.e(TAG, "doCardAction: instance not found");
            result.setCode(7);
            result.setMessage("Instance not found");
            return result;
        }
        result = card.execute(command, param, ctx);
        return result;
    }


}
