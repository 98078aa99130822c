/*
 * Completes a PrintTask by sending the printer's final result to the JavaScript context registered
 * under this callback in Printer.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;

class PrintResultCallback implements com.dorsaza.upos.sdk.printer.OnPrintResultListener {
    final PrintTask task;

    PrintResultCallback(PrintTask p) {
        task = p;
    }

    @Override
    public void onPrintResult(int retCode) {

        JsCallbackContext callbackContext = task.printer.findContext(this);
        task.printer.unregisterContext(this);

        // Zero sends [null]; any other code goes through Printer.sendErrorResult with the message
        // "print failed".
        if (retCode == 0) {
            JSONArray result = new JSONArray();
            result.put(null);
            callbackContext.sendCallback(result);
        } else {
            Log.e("PrinterDev", "print failed: retCode=" + retCode);
            task.printer.sendErrorResult(callbackContext, retCode, "print failed");
        }
    }
}
