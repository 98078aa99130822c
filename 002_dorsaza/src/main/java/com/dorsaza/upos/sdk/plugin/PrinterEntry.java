/*
 * Routes script calls for the printer plugin to Printer instances by action name. open creates and
 * initialises a Printer and returns its instance number as text, and later close, execute and
 * getPrinterInfo calls pass that text back as the instance key. Every path returns a
 * HermesPluginResult with one of these codes: 0 success, 1 JSON, 2 bad parameters, 4 SDK, 5
 * service call, 6 creation failed, 7 unknown instance, 8 unknown action. open may also pass back a
 * non-zero code from initPrinter.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrinterEntry extends HermesPluginEntry {

    private final static String tag = "PrinterEntry";

    public PrinterEntry() {
        super("787fa8e7acfd4a3c9cb8cbcbfd6ffe1d", "printer", "0.1.0");
        // Registers Printer as the default plugin class, and openPrinter casts the result of
        // createDefaultPlugin to Printer on that basis.
        registerPlugin("default", "com.dorsaza.upos.sdk.plugin.Printer");
    }

    @Override
    public HermesPluginResult exec(String instance, String action, JSONArray args,
                                         JsCallbackContext context) {
        HermesPluginResult result;
        // Action names are matched exactly and case-sensitively. open ignores instance because it
        // makes a new one.
        if (action.equals("open")) {
            result = openPrinter(args, context);
        } else if (action.equals("close")) {
            result = closePrinter(instance, args);
        } else if (action.equals("execute")) {
            result = executeCommand(instance, args, context);
        } else if (action.equals("getPrinterInfo")) {
            result = getPrinterInfo(instance, args, context);
        } else {
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }
        return result;
    }

    private HermesPluginResult openPrinter(JSONArray data, JsCallbackContext context) {
        String deviceName;
        HermesPluginResult result = new HermesPluginResult();

        try {
            // args[0] is the device name. A missing entry gives code 2 before any instance exists.
            deviceName = data.getString(0);
        } catch (JSONException e) {
            Log.e(tag, "open failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        Printer printer = (Printer) createDefaultPlugin();
        if (printer == null) {
            Log.e(tag, "create instance failed");
            result.setCode(6);
            result.setMessage("Create instance failed");
            return result;
        }

        // Read before init so that each failure branch can remove the half-created instance under
        // the same key it would have been returned as.
        int id = printer.getInstanceNumber();

        try {
            int code = printer.initPrinter(deviceName);
            if (code != 0) {
                result.setCode(code);
                result.setMessage("Fail");
                // A non-zero init code is passed back unchanged (for example 3 stays 3), and the
                // instance is discarded.
                removePlugin(Integer.toString(id));
                return result;
            }
            result.setCode(0);
            result.setMessage("Success");
            result.setData(Integer.toString(id));
        } catch (SdkException e) {
            Log.e(tag, "init printer failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
            removePlugin(Integer.toString(id));
        } catch (CallServiceException e) {
            Log.e(tag, "init printer failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
            removePlugin(Integer.toString(id));
        }
        return result;
    }

    private HermesPluginResult closePrinter(String instance, JSONArray data) {
        HermesPluginResult result = new HermesPluginResult();

        // Close always answers code 0. An unknown instance is only logged, and removePlugin runs
        // either way.
        Printer printer = (Printer) getPlugin(instance);
        if (printer != null) {
            printer.closePrinter();
        } else {
            Log.w(tag, "close, but instance not found");
        }

        removePlugin(instance);
        result.setMessage("Success");
        result.setCode(0);
        return result;
    }

    private HermesPluginResult executeCommand(String instance, JSONArray data, JsCallbackContext context) {
        HermesPluginResult result = new HermesPluginResult();
        String callbackId;
        JSONArray commands;
        try {
            // args[0] is the callback id and args[1] the command array. Both must parse before
            // anything else happens.
            callbackId = data.getString(0);
            commands = data.getJSONArray(1);
        } catch (JSONException e) {
            Log.e(tag, "execute failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        // Set before the instance lookup so that the error callback for an unknown instance
        // reaches the caller's callback id.
        context.setCallbackId(callbackId);

        Printer printer = (Printer) getPlugin(instance);
        if (printer == null) {
            Log.e(tag, "execute failed: instance not found");
            result.setCode(7);
            result.setMessage("Instance not found");

            // The failure is reported both in the returned result and through the callback id just
            // set.
            sendErrorResult(context, 7, "Instance not found");
            return result;
        }

        printer.executeCommands(commands, context);

        // Code 0 means only that the commands were handed to the print thread. It says nothing
        // about whether they printed.
        result.setCode(0);
        result.setMessage("Success");
        return result;
    }

    private HermesPluginResult getPrinterInfo(String instance, JSONArray data, JsCallbackContext context) {
        HermesPluginResult result = new HermesPluginResult();
        Printer printer = (Printer) getPlugin(instance);
        if (printer == null) {
            Log.e(tag, "getPrinterInfo failed: instance not found");
            result.setCode(7);
            result.setMessage("Instance not found");
            return result;
        }

        int status;
        try {
            // On success the data is {"status": n}, holding the raw value from the manager. The
            // error branches leave the data unset.
            status = printer.getStatus();
            JSONObject data2 = new JSONObject();
            data2.put("status", status);
            result.setData(data2);
        } catch (SdkException e) {
            Log.e(tag, "getPrinterInfo failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(tag, "getPrinterInfo failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        } catch (JSONException e) {
            result.setCode(1);
            result.setMessage("Json exception");
        }

        return result;
    }
}
