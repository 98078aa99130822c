/*
 * Relays PIN entry events from the pin pad to JavaScript through the context registered with
 * PinPad for this listener. Each key press is sent as a "keypress" event tagged with the pin pad's
 * instance number, and the context stays registered. The final PIN result is sent once as a
 * callback, after which the context and PinPad.inputListener are cleared.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONObject;

class PinPadListener implements com.dorsaza.upos.sdk.pinpad.OnInputPinListener {
    final PinPad pinPad;

    PinPadListener(PinPad d) {
        pinPad = d;
    }

/*************************************************************************************
 *                                    interface OnInputPinListener
 *************************************************************************************/

    @Override
    public void onInputKey(byte b) {
        JsCallbackContext callbackContext = pinPad.findContext(this);

        if (callbackContext != null) {
            int instance = pinPad.getInstanceNumber();
            JSONArray array = new JSONArray();
            int keyCode = b;
            // Java bytes are signed, so masking maps negatives into 0..255; byte -1 becomes 255
            // rather than -1.
            if (b < 0) {
                keyCode = b & 0xff;
            }

            array.put(keyCode);
            callbackContext.sendEvent(instance, "keypress", array);
        }
    }

    @Override
    public void onPinResult(int i, byte[] bytes) {

        JsCallbackContext callbackContext = pinPad.findContext(this);

        if (callbackContext != null) {
            pinPad.getInstanceNumber();
            JSONArray result = new JSONArray();
            JSONObject errObj = null;

            Log.d("Pinpad", "onPinResult: retCode=" + i);

            // -7005 is handled like success: the result is [null, base64 of bytes], or [null,
            // null] when no bytes came back.
            if (i == 0 || -7005 == i) {
                result.put(errObj);

                if (null != bytes) {
                    result.put(Base64.encodeToString(bytes, Base64.DEFAULT));
                }
                else {
                    result.put(null);
                }
            } else {

                // -7015 is reported to JavaScript as code 9 with "Timeout"; any other failure
                // keeps its own code.
                if (i == -7015) {
                    errObj = pinPad.createResultObject(9, "Timeout");
                } else {
                    errObj = pinPad.createResultObject(i, "pin result error");
                }

                result.put(errObj);
            }

            callbackContext.sendCallback(result);

            // Cleanup happens after the callback is sent, and only when a context was found.
            pinPad.unregisterContext(this);
            pinPad.inputListener = null;
        }
    }
}
