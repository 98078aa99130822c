/*
 * Runnable posted to the UI thread by PrintTask.startPrint that renders HTML options through
 * printer.printHtml.
 */
package com.dorsaza.upos.sdk.plugin;

import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONException;
import org.json.JSONObject;

class HtmlPrintTask implements Runnable {
    final Printer printer;
    private JsCallbackContext callback;
    private JSONObject options;

    public HtmlPrintTask(Printer p, JSONObject o, JsCallbackContext c) {
        printer = p;
        options = o;
        callback = c;
    }

    @Override
    public void run() {
        try {
            printer.printHtml(options, callback);
        } catch (JSONException e) {
            // Bad JSON is flagged as 1000, and htmlDone plus notify release the print thread
            // waiting on printer.lock.
            printer.errorCode = 1000;
            synchronized (printer.lock) {
                printer.htmlDone = true;
                printer.lock.notify();
            }
        }
    }
}
