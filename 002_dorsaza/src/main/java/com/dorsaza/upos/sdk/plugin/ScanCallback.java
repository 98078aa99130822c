/*
 * Reports a scanner result to the JavaScript context captured at construction, after unregistering
 * this listener from the ScannerEntry.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;

class ScanCallback implements com.dorsaza.upos.sdk.scanner.OnScanListener {
    final ScannerEntry entry;
    /**
     * The context is held directly rather than looked up, so the reply does not depend on the
     * registry.
     */
    private final JsCallbackContext callback;

    ScanCallback(ScannerEntry s, JsCallbackContext c) {
        entry = s;
        callback = c;
    }

    @Override
    public void onScanResult(int retCode, byte[] data) {
        JSONArray result = new JSONArray();

        entry.unregisterContext(this);

        // Success sends [null, base64 of the scanned bytes]; failure goes through sendErrorResult
        // with the scanner's code.
        if (retCode == 0) {
            result.put(null);
            result.put(Base64.encodeToString(data, Base64.DEFAULT));
            callback.sendCallback(result);
        } else {
            Log.e("scannerEntry", "startScan failed: retCode=" + retCode + " callbackContext:" + callback);
            entry.sendErrorResult(callback, retCode, "startScan failed");
        }
    }
}
