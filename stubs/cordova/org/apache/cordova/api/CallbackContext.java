// Stand-in for the Cordova 2 plugin API: only the members this project calls.
package org.apache.cordova.api;

import org.json.JSONObject;

/**
 * The answer channel of one call from the page. The first success or error finishes it and is kept
 * as what the page receives; later ones are dropped, as Cordova does.
 */
public class CallbackContext {

    private final String callbackId;
    private boolean finished;
    private boolean ok;
    private String message;

    public CallbackContext(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public boolean isFinished() {
        return finished;
    }

    /** True when the page got success, false for error (or nothing yet). */
    public boolean isSuccess() {
        return ok;
    }

    /** The message the page got, null before the call is finished. */
    public String getMessage() {
        return message;
    }

    public void success(String message) {
        send(true, message);
    }

    public void success(JSONObject message) {
        send(true, message == null ? null : message.toString());
    }

    public void error(String message) {
        send(false, message);
    }

    private void send(boolean ok, String message) {
        if (finished) {
            System.err.println("Attempted to send a second callback for ID: " + callbackId);
            return;
        }
        this.finished = true;
        this.ok = ok;
        this.message = message;
    }
}
