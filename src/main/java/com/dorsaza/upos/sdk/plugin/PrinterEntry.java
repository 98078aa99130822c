/*
 * Maps JS-side action names onto Printer plugin instances and returns a HermesPluginResult with a
 * numeric code and message for each call. open creates an instance and returns its id as data, and
 * close, execute and getPrinterInfo later look the instance up by that id. Codes used here are 0
 * success, 1 JSON error, 2 bad param, 4 SDK exception, 5 call-service exception, 6 instance
 * creation failed, 7 instance not found and 8 unknown command. execute only queues work; the print
 * outcome arrives later through the JS callback.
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
    private static final String TAG = "PrinterEntry";

    public PrinterEntry() {
        super("787fa8e7acfd4a3c9cb8cbcbfd6ffe1d","printer", "0.1.0");
        addSubPlugin("default", "com.dorsaza.upos.sdk.plugin.Printer");
	}

    @Override
    public HermesPluginResult exec(String instanceId, String action, JSONArray args, JsCallbackContext callbackContext){
        HermesPluginResult result = null;
        Log.e("cardreadOptimue","PrinterEntry.exec.instanceId."+instanceId+".action."+action);
        // Action names are matched exactly, so anything not listed gets code 8.
        if (action.equals("open")) {
            result = open(args, callbackContext);
        } else if (action.equals("close")) {
            result = close(instanceId, args);
        } else if (action.equals("execute")) {
            result = execute(instanceId, args, callbackContext);
        } else if (action.equals("getPrinterInfo")) {
            result = getPrinterInfo(instanceId, args, callbackContext);
        } else {
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }
        return result;
    }

    private HermesPluginResult open(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String devId;
        try {
            // args[0] must be the device id; if it is missing, code 2 is returned before any
            // instance is created.
            devId = args.getString(0);
        } catch (JSONException e) {
            Log.e(TAG, "open failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        Printer printerDev = (Printer) createPluginInstance();
        if (printerDev == null) {
            Log.e(TAG, "create instance failed");
            result.setCode(6);
            result.setMessage("Create instance failed");
            return result;
        }

        // Read before open so the instance can still be removed when open fails; on success the id
        // is returned as decimal string data for later calls.
        int instanceId = printerDev.getInstanceId(); 
        try {
            printerDev.open(devId);
            result.setCode(0);
            result.setMessage("Success");
            result.setData(Integer.toString(instanceId)); 
        } catch (SdkException e) {
            Log.e(TAG, "init printer failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
            removePluginInstance(Integer.toString(instanceId)); 
        } catch (CallServiceException e) {
            Log.e(TAG, "init printer failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
            removePluginInstance(Integer.toString(instanceId)); 
        }
        return result;
    }

    private HermesPluginResult close(String instanceId, JSONArray args) {
        HermesPluginResult result = new HermesPluginResult();

        // Always removes the id and reports success, even when no instance matched.
        Printer printerDev = (Printer) getPlugin(instanceId);
        if (printerDev != null) {
            printerDev.close();
        } else {
            Log.w(TAG, "close, but instance not found");
        }

        removePluginInstance(instanceId);
        result.setMessage("Success");
        result.setCode(0);
        return result;
    }

    private HermesPluginResult execute(String instanceId, JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String callbackId;
        JSONArray printerActions;
        try {
            // args[0] is the callback id and args[1] is the action array, for example ["cb1",
            // [{"operation":"cut"}]].
            callbackId = args.getString(0);
            printerActions = args.getJSONArray(1);
        } catch (JSONException e) {
            Log.e(TAG, "execute failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        // Set before the lookup so that the "Instance not found" error callback below also carries
        // this callback id.
        callbackContext.setCallbackId(callbackId);

        Printer printerDev = (Printer) getPlugin(instanceId);
        if (printerDev == null) {
            Log.e(TAG, "execute failed: instance not found");
            result.setCode(7);
            result.setMessage("Instance not found");
            sendErrorCallback(callbackContext, 7, "Instance not found");
            return result;
        }
        // Code 0 here means only that the job was started on the worker thread; print errors are
        // reported through callbackContext.
        printerDev.execute(printerActions, callbackContext);
        result.setCode(0);
        result.setMessage("Success");
        return result;
    }
    
    private HermesPluginResult getPrinterInfo(String instanceId, JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        Printer printerDev = (Printer) getPlugin(instanceId);
        if (printerDev == null) {
            Log.e(TAG, "getPrinterInfo failed: instance not found");
            result.setCode(7);
            result.setMessage("Instance not found");
            return result;
        }

        try {
            // On success the data is {"status": code}; a failure from JSONObject.put gives code 1.
            int code = printerDev.getStatus();
            JSONObject dataJson = new JSONObject();
            dataJson.put("status", code);
            result.setData(dataJson);
        } catch (SdkException e) {
            Log.e(TAG, "getPrinterInfo failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "getPrinterInfo failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        } catch (JSONException e) {
            result.setCode(1);
            result.setMessage("Json exception");
        }
        return result;
    }
}
