/*
 * Turns status codes from the cash service into results for the JavaScript caller whose context
 * was registered against this listener in CashServiceEntry. Each callback looks up that context,
 * unregisters it, builds a JSON array and sends it; a missing context is only logged. onStatus
 * reports the bind outcome as an [error, ok] pair, while the open-content and init callbacks pass
 * the raw status through reportStatus.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CashServiceStatusCallback implements com.dorsaza.upos.sdk.atm.cashservice.system.OnCashServiceStatusListener {

    final CashServiceEntry entry;

    CashServiceStatusCallback(CashServiceEntry cashServiceEntry) {
        entry = cashServiceEntry;
    }

/*************************************************************************************
 *                                    interface OnCashServiceStatusListener
 *************************************************************************************/

    @Override
    public void onStatus(int status) {

        JsCallbackContext callbackContext = entry.findContext(this);

        // The context is dropped before the reply is built, whatever the status turns out to be.
        entry.unregisterContext(this);

        if (null != callbackContext) {

            try {
                JSONArray result = new JSONArray();

                JSONObject errorObject = null,
                        okObject = null;

                if (status == 0) {
                    Log.i("CashServiceEntry", "BindCashService success");
                    okObject = new JSONObject();
                    okObject.put("isBindCashService", true);
                    // The bound state is a static flag shared by every CashServiceEntry, and a
                    // failed bind does not clear it.
                    CashServiceEntry.cashServiceBound = true;
                } else {
                    Log.e("CashServiceEntry", "BindCashService failed");
                    errorObject = entry.createResultObject(1, "login failed");
                }

                // Both slots are always appended, so success sends [null, {isBindCashService:
                // true}] and failure sends [error, null].
                result.put(errorObject);
                result.put(okObject);

                callbackContext.sendCallback(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.i("CashServiceEntry", "jsContext is null");
        }

    }

    @Override
    public void onOpenContentStatus(int status) {
        reportStatus(status);
    }

    @Override
    public void onInitStatus(int status) {
        reportStatus(status);
    }

    private void reportStatus(int status) {
        JsCallbackContext callbackContext = entry.findContext(this);

        entry.unregisterContext(this);

        if (null != callbackContext) {
            JSONArray result = new JSONArray();

            JSONObject okObject = null;

            Log.e("CashServiceEntry", "code:" + status);
            // Unlike onStatus, the status goes to createResultObject for every value, including 0,
            // and the array holds only that one element.
            okObject = entry.createResultObject(status, "status result");
            result.put(okObject);

            callbackContext.sendCallback(result);
        }
        else {
            Log.i("CashServiceEntry", "jsContext is null");
        }
    }
}
