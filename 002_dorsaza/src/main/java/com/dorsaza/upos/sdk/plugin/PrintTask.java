/*
 * Runs a list of print operations for a JavaScript caller, then starts the physical print. Each
 * element is {operation, options}; cut, feedPaper, print and config are applied in order through
 * Printer. After each step the shared printer.errorCode is checked, because the helpers report
 * problems by setting that field rather than throwing. If every step passes, a PrintResultCallback
 * is registered with the caller's context and the printer manager is started, and that callback
 * reports the final result. HTML content is rendered on the UI thread while this thread waits on
 * printer.lock.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PrintTask implements Runnable {
    final Printer printer;
    private JsCallbackContext callback;
    private JSONArray operations;

    public PrintTask(Printer p, JSONArray o, JsCallbackContext c) {
        printer = p;
        operations = o;
        callback = c;
    }

    @Override
    public void run() {

        try {
            // Reset so a code left by a previous job does not abort this one.
            printer.errorCode = 0;
            for (int i = 0; i < operations.length(); ++i) {

                JSONObject array = operations.getJSONObject(i);
                String operation = array.getString("operation");
                JSONObject options = array.optJSONObject("options");

                Log.e("PrinterDev", "print operation:" + operation);

                // feedPaper, print and config need an options object, and a missing one flags 1000
                // before dispatch. An unknown operation name does nothing and passes the check.
                if (options == null && (operation.equals("feedPaper") || operation.equals("print") || operation.equals("config"))) {
                    printer.errorCode = 1000;
                } else if (operation.equals("cut")) {
                    printer.cutPaper();
                } else if (operation.equals("feedPaper")) {
                    printer.feedPaper(options);
                } else if (operation.equals("print")) {
                    Log.e("PrinterDev", "print operation");
                    startPrint(options);
                } else if (operation.equals("config")) {
                    Log.e("PrinterDev", "print options is config");
                    printer.applyConfig(options);
                }

                // Checked after every operation, so the first failing step stops the loop and no
                // print is started. For example, errorCode 1003 sends (1, "unit not support").
                if (printer.errorCode == 1000) {
                    printer.sendErrorResult(callback, 2, "Bad param");
                    return;
                } else if (printer.errorCode == 1001) {
                    printer.sendErrorResult(callback, 4, "Sdk Exception");
                    return;
                } else if (printer.errorCode == 1002) {
                    printer.sendErrorResult(callback, 5, "Call Service Exception");
                    return;
                }
                else if (printer.errorCode == 1003) {
                    printer.sendErrorResult(callback, 1, "unit not support");
                    return;
                }
            }

        } catch (JSONException e) {
            // A malformed element or a missing operation name is reported as a bad param.
            printer.sendErrorResult(callback, 2, "Bad param");
            return;
        }

        PrintResultCallback c = new PrintResultCallback(this);

        try {

            // The context is registered before startPrint so the callback can find it; on an
            // exception it is unregistered again and the error is sent directly.
            printer.registerContext(c, callback);
            printer.printerManager.startPrint(c);

        } catch (SdkException e) {
            printer.unregisterContext(c);
            printer.sendErrorResult(callback, 4, "Sdk Exception");
        } catch (CallServiceException e) {
            printer.unregisterContext(c);
            printer.sendErrorResult(callback, 5, "Call Service Exception");
        }
    }

    /**
     * Loads one print item into the printer manager according to options.type. It reports problems
     * only through printer.errorCode (1000 for bad JSON or empty content, 1001 for SDK, 1002 for
     * service), which run checks afterwards.
     */
    private void startPrint(JSONObject options) {
        try {

            // A type other than html or script leaves errorCode unchanged, so run moves on to the
            // next operation.
            String type = options.getString("type");
            Log.d("PrinterDev", "startPrint type:" + type);

            if (type.equals("img")) {
                // image content is not handled here
            } else if (type.equals("html")) {

                synchronized (printer.lock) {
                    // htmlDone is cleared before the UI task is posted, so a completion flag left
                    // by an earlier job cannot end the wait early.
                    printer.htmlDone = false;
                }
                callback.getActivity().runOnUiThread(new HtmlPrintTask(printer, options, callback));

                synchronized (printer.lock) {
                    try {
                        Log.d("PrinterDev", "wait for bitmap ready");
                        // The loop guards against spurious wakeups; it exits once BitmapCallback
                        // or HtmlPrintTask sets htmlDone and notifies.
                        while (!printer.htmlDone) {
                            printer.lock.wait();
                        }
                        // Any error set during rendering stays in errorCode for run to map.
                        if (printer.errorCode == 0) {
                            Log.d("PrinterDev", "bitmap is ready");
                        } else {
                            Log.e("PrinterDev", "no bitmap");
                        }
                    } catch (InterruptedException ie) {
                        // An interrupt ends the wait, and errorCode keeps whatever value it had at
                        // that moment.
                        Log.d("PrinterDev", ie.getMessage());
                    }
                }

            } else if (type.equals("script")) {

                String content = options.getString("printContent");
                // Empty content is rejected as a bad param before it reaches the manager.
                if (null == content || content.isEmpty()) {
                    printer.errorCode = 1000;
                    return;
                }

                // The second argument defaults to empty when options has no nested "options" key.
                String font = "";
                if (options.has("options")) {
                    font = options.getString("options");
                }

                printer.printerManager.setPrnScript(content, font);
            }

        } catch (JSONException e) {
            printer.errorCode = 1000;
        } catch (CallServiceException c) {
            c.printStackTrace();
            printer.errorCode = 1002;
        } catch (SdkException s) {
            s.printStackTrace();
            printer.errorCode = 1001;
        }
    }
}
