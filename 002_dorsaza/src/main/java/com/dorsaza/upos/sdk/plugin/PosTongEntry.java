/*
 * Handles a single action, "nfcReadData": it reads the arguments, registers the shared
 * ReadDataCallback with the caller's context, checks the transaction fields and starts a read
 * through a new NfcReaderMannager. Any other action name makes exec return null instead of a
 * result object. Failed field checks are reported both as code 2 and through the listener's
 * onStatus.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.action.nfc.NfcReaderMannager;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosTongEntry extends HermesPluginEntry {
    private static final String LOG_TAG = "PosTongEntry";

    public PosTongEntry() {
        super("41ad41bc4389a4c44c67e13acc685d1a", "postong", "0.1.0");
    }

    @Override
    public HermesPluginResult exec(String service, String action, JSONArray ar, JsCallbackContext context) {
        HermesPluginResult result = null;
        if(action.equals("nfcReadData")) {
            result = readNfcData(ar, context);
        }
        return result;
    }

    /**
     * Expects ar[0] as the callback id, ar[1] as a params object and ar[2] as the AID list string;
     * if any cannot be read, code 2 is returned before anything is registered or called back.
     */
    private HermesPluginResult readNfcData(JSONArray ar, JsCallbackContext context) {
        HermesPluginResult result = new HermesPluginResult();
        String AIDlist;
        String callbackId;
        JSONObject params = null;
        try {
            callbackId = ar.getString(0);
            params = ar.getJSONObject(1);
            AIDlist = ar.getString(2);
            Log.d(LOG_TAG, "AIDlist:" + AIDlist);
        } catch (JSONException e1) {
            result.setCode(2);
            result.setMessage("Bad param");
            e1.printStackTrace();
            return result;
        }

        context.setCallbackId(callbackId);
        // Registration comes before the field checks so that the onStatus error below reaches this
        // call's callback; the same listener instance is re-registered on every call.
        registerContext(nfcListener, context);

        // All four fields default to empty strings; because they share one try block, a failed
        // read of one key leaves the keys after it empty.
        String amount = "", aid = "", moduleNo = "", versionNo = "";
        if (params != null) {
            try {
                if (params.has("amount")) {
                    amount = params.getString("amount");
                }
                if (params.has("aid")) {
                    aid = params.getString("aid");
                }
                if (params.has("moduleNo")) {
                    moduleNo = params.getString("moduleNo");
                }
                if (params.has("versionNo")) {
                    versionNo = params.getString("versionNo");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        NfcReaderMannager nfcReaderManager = new NfcReaderMannager();
        // If an aid is given, the other fields are not checked. Otherwise amount must have at
        // least 12 characters, versionNo at least 8 and moduleNo at least 16. For example, amount
        // "000000000100" with an 8-character versionNo and a 16-character moduleNo passes, while
        // amount "100" gives code 2.
        if ((aid == null || aid.isEmpty()) &&
                ((versionNo == null || moduleNo == null || amount == null) || versionNo.isEmpty() || moduleNo.isEmpty() || amount.isEmpty() || amount.length()<12 || versionNo.length()<8 || moduleNo.length()<16)) {
            result.setCode(2);
            // This path sets code 2 but no message on the result, and reports status 2 to the
            // listener.
            nfcListener.onStatus(2, "参数错误");
            return result;
        }
        Log.d(LOG_TAG, "aid:" + aid + "versionNo:" + versionNo + " moduleNo:" + moduleNo + " amount:" + amount);
        // Code 0 is returned once readData returns; the read results go to nfcListener.
        nfcReaderManager.readData(nfcListener, amount, AIDlist, aid, moduleNo, versionNo);
        result.setCode(0);
        return result;
    }

    /**
     * Field initializers run during construction, so this listener already exists by the time exec
     * can call readNfcData, even though it is declared last.
     */
    private ReadDataCallback nfcListener = new ReadDataCallback(this);

}
