/*
 * Exposes one barcode scanner to scripts through the actions open, init, startScan, stopScan and
 * close. Every action shares the single scannerManager field and ignores the instance argument.
 * open must therefore come first, because it creates the manager that init, startScan and stopScan
 * call into. init turns a JSON settings object into a Bundle through buildScanBundle before
 * passing it to the manager. startScan registers a ScanCallback with the caller's context and
 * passes it to the manager. Results use 0 for success and 8 for an unknown action, and init
 * reports every failure as 1, while startScan and stopScan use 2, 4 and 5.
 */
package com.dorsaza.upos.sdk.plugin;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.scanner.ScannerManager;
import com.dorsaza.upos.sdk.utils.common.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScannerEntry extends HermesPluginEntry {
    /**
     * Shared by every call to this entry. It is null until open runs and is replaced by each later
     * open.
     */
    private ScannerManager scannerManager = null;
    private final static String tag = "scannerEntry";

    /**
     * No plugin class is registered here, because the scanner state lives in this entry itself.
     */
    public ScannerEntry() {
        super("d130b9999005ba356b7a0290e59a7418", "scanner", "0.1.0");
    }

    @Override
    public HermesPluginResult exec(String instance, String action, JSONArray args,
                                   JsCallbackContext context) {

        HermesPluginResult result;
        if (action.equals("open")) {
            result = openScanner(context);
        } else if (action.equals("init")) {
            result = initScanner(args, context);
        } else if (action.equals("startScan")) {
            result = startScan(args, context);
        } else if (action.equals("stopScan")) {
            result = stopScan();
        } else if (action.equals("close")) {
            result = closeScanner();
        } else {
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }
        return result;
    }

    /**
     * Each open drops the reference to any earlier manager and reports code 0.
     */
    private HermesPluginResult openScanner(JsCallbackContext context) {
        HermesPluginResult result = new HermesPluginResult();
        scannerManager = new ScannerManager();
        if (scannerManager != null) {
            result.setCode(0);
            result.setMessage("Success");
            return result;
        } else {
            result.setCode(1);
            result.setMessage("Fail");
            return result;
        }
    }

    /**
     * args[0] must be a JSON object of scanner settings; if it is missing, the result is code 1
     * with "Json exception". initContext is called before initScanner, and both are skipped when
     * the bundle is null or empty. For example args [{}] gives an empty bundle, so the manager is
     * never touched and the result is code 1 with "Sdk Exception".
     */
    private HermesPluginResult initScanner(JSONArray args, JsCallbackContext context) {
        HermesPluginResult result = new HermesPluginResult();
        int code = 0;
        String retMsg = "Success";
        try {
            JSONObject argsJson = args.getJSONObject(0);
            Gson gson = new Gson();
            Log.d(tag, "Parames args:"+gson.toJson(argsJson));
            Bundle bundle = buildScanBundle(argsJson);
            // null means a setting had the wrong type, and empty means no recognised key was
            // given. Both are reported under the SDK message.
            if (bundle == null || bundle.isEmpty()) {
                code = 1;
                retMsg = "Sdk Exception";
            } else {
                scannerManager.initContext(context.getActivity());
                scannerManager.initScanner(bundle);
            }
        } catch (SdkException e) {
            code = 1;
            retMsg = "Sdk Exception";
            e.printStackTrace();
        } catch (CallServiceException e) {
            code = 1;
            retMsg = "Call Service Exception";
            e.printStackTrace();
        } catch (JSONException e) {
            code = 1;
            retMsg = "Json exception";
            e.printStackTrace();
        }
        result.setCode(code);
        result.setMessage(retMsg);
        return result;
    }

    /**
     * Copies only the recognised keys that are present and not JSON null, under the same names,
     * and drops unknown keys. A wrong type on any key in the first block discards the whole
     * bundle. For example {"preferences_play_beep": "yes"} makes getBoolean throw, so null is
     * returned and init fails.
     */
    private Bundle buildScanBundle(JSONObject param) {
        Bundle bundle = new Bundle();
        try {
            if (!param.isNull("Bookland EAN")) {
                bundle.putBoolean("Bookland EAN", param.getBoolean("Bookland EAN"));
            }
            if (!param.isNull("Bookland ISBN Format")) {
                bundle.putBoolean("Bookland ISBN Format", param.getBoolean("Bookland ISBN Format"));
            }
            if (!param.isNull("Code 32 Prefix")) {
                bundle.putBoolean("Code 32 Prefix", param.getBoolean("Code 32 Prefix"));
            }
            if (!param.isNull("Convert Code 39 to Code 32")) {
                bundle.putBoolean("Convert Code 39 to Code 32", param.getBoolean("Convert Code 39 to Code 32"));
            }
            if (!param.isNull("Decode UPC/EAN Supplementals")) {
                bundle.putBoolean("Decode UPC/EAN Supplementals", param.getBoolean("Decode UPC/EAN Supplementals"));
            }
            if (!param.isNull("EAN-8 Zero Extend")) {
                bundle.putBoolean("EAN-8 Zero Extend", param.getBoolean("EAN-8 Zero Extend"));
            }
            if (!param.isNull("Laser On Time")) {
                bundle.putBoolean("Laser On Time", param.getBoolean("Laser On Time"));
            }
            if (!param.isNull("Parameter Scanning")) {
                bundle.putBoolean("Parameter Scanning", param.getBoolean("Parameter Scanning"));
            }
            if (!param.isNull("Trioptic Code 39")) {
                bundle.putBoolean("Trioptic Code 39", param.getBoolean("Trioptic Code 39"));
            }
            if (!param.isNull("UPC-E1")) {
                bundle.putBoolean("UPC-E1", param.getBoolean("UPC-E1"));
            }
            if (!param.isNull("preferences_auto_focus")) {
                bundle.putBoolean("preferences_auto_focus", param.getBoolean("preferences_auto_focus"));
            }
            if (!param.isNull("preferences_batch_scan")) {
                bundle.putBoolean("preferences_batch_scan", param.getBoolean("preferences_batch_scan"));
            }
            if (!param.isNull("preferences_decode_1D_industrial")) {
                bundle.putBoolean("preferences_decode_1D_industrial", param.getBoolean("preferences_decode_1D_industrial"));
            }
            if (!param.isNull("preferences_decode_1D_product")) {
                bundle.putBoolean("preferences_decode_1D_product", param.getBoolean("preferences_decode_1D_product"));
            }
            if (!param.isNull("preferences_decode_Aztec")) {
                bundle.putBoolean("preferences_decode_Aztec", param.getBoolean("preferences_decode_Aztec"));
            }
            if (!param.isNull("preferences_decode_Data_Matrix")) {
                bundle.putBoolean("preferences_decode_Data_Matrix", param.getBoolean("preferences_decode_Data_Matrix"));
            }
            if (!param.isNull("preferences_decode_PDF417")) {
                bundle.putBoolean("preferences_decode_PDF417", param.getBoolean("preferences_decode_PDF417"));
            }
            if (!param.isNull("preferences_decode_QR")) {
                bundle.putBoolean("preferences_decode_QR", param.getBoolean("preferences_decode_QR"));
            }
            if (!param.isNull("preferences_invert_scan")) {
                bundle.putBoolean("preferences_invert_scan", param.getBoolean("preferences_invert_scan"));
            }
            if (!param.isNull("preferences_play_beep")) {
                bundle.putBoolean("preferences_play_beep", param.getBoolean("preferences_play_beep"));
            }
            if (!param.isNull("preferences_use_front_ccd")) {
                bundle.putBoolean("preferences_use_front_ccd", param.getBoolean("preferences_use_front_ccd"));
            }
            if (!param.isNull("scanner_type")) {
                // scanner_type and continuous_scan_period are the only integer settings, and the
                // other plain flags are booleans.
                bundle.putInt("scanner_type", param.getInt("scanner_type"));
            }
            if (!param.isNull("iscontinuous_scan")) {
                bundle.putBoolean("iscontinuous_scan", param.getBoolean("iscontinuous_scan"));
            }
            if (!param.isNull("continuous_scan_period")) {
                bundle.putInt("continuous_scan_period", param.getInt("continuous_scan_period"));
            }
            if (!param.isNull("front_show")) {
                bundle.putBoolean("front_show", param.getBoolean("front_show"));
            }
            if (!param.isNull("tran_amount")) {
                // Stored as a string and only when not empty, so "" leaves tran_amount out of the
                // bundle.
                String amounString = param.getString("tran_amount");
                if (!StringUtils.isEmpty(amounString)) {
                    bundle.putString("tran_amount", amounString);
                }
            }

            if (param != null && !param.isNull("common")) {
                // optJSONObject returns null for a non-object value. A common given as a string or
                // number is therefore left out silently rather than failing the bundle, and an
                // object is passed on as its JSON text.
                JSONObject jsonObject = param.optJSONObject("common");
                if (jsonObject != null) {
                    bundle.putString("common", jsonObject.toString());
                }
            }

            if (!param.isNull("ispush_scantype")) {
                // Handled the same way as common: only an object is kept, serialised to text.
                JSONObject jsonObject = param.optJSONObject("ispush_scantype");
                if (jsonObject != null) {
                    bundle.putString("ispush_scantype", jsonObject.toString());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // Kept in its own try, so a type error in useFrontCcd alone is skipped.
        try {
            if (!param.isNull("useFrontCcd")) {
                bundle.putBoolean("useFrontCcd", param.getBoolean("useFrontCcd"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * args[0] is the callback id and args[1] the code type passed to startScan. The listener is
     * registered with context before scanning starts, and every failure path unregisters it so it
     * does not stay bound to context.
     */
    private HermesPluginResult startScan(JSONArray args, JsCallbackContext context) {
        HermesPluginResult result = new HermesPluginResult();

        int code = 0;
        String retMsg = "Success";
        String callbackId = null;

        ScanCallback mScanListener = new ScanCallback(this, context);
        try {
            callbackId = args.getString(0);
            int codeType = args.getInt(1);
            registerContext(mScanListener, context);
            context.setCallbackId(callbackId);
            scannerManager.startScan(codeType, mScanListener);
        } catch (JSONException e) {
            // An error callback can only be sent once the id has been read. For example args
            // ["cb1"] fails at getInt(1) and gets a callback with code 2, while an empty args
            // array gets only the returned result.
            if (callbackId != null) {
                sendErrorCallback(context, callbackId, 2, "Bad param");
            }
            code = 2;
            retMsg = "Bad param";
            unregisterContext(mScanListener);
        } catch (SdkException e) {
            e.printStackTrace();
            unregisterContext(mScanListener);
            code = 4;
            retMsg = "Sdk Exception";
        } catch (CallServiceException e) {
            e.printStackTrace();
            unregisterContext(mScanListener);
            code = 5;
            retMsg = "Call Service Exception";
        }

        result.setCode(code);
        result.setMessage(retMsg);

        return result;
    }

    /**
     * Stops scanning on the shared manager. SDK and service failures map to 4 and 5, as in
     * startScan.
     */
    private HermesPluginResult stopScan() {
        HermesPluginResult result = new HermesPluginResult();

        int code = 0;
        String retMsg = "Success";
        try {
            scannerManager.stopScan();
        } catch (SdkException e) {
            code = 4;
            retMsg = "Sdk Exception";
            e.printStackTrace();
        } catch (CallServiceException e) {
            code = 5;
            retMsg = "Call Service Exception";
            e.printStackTrace();
        }
        result.setCode(code);
        result.setMessage(retMsg);

        return result;
    }

    /**
     * Only answers code 0. Scanning is not stopped and scannerManager is kept, so a later init or
     * startScan still uses the same manager.
     */
    private HermesPluginResult closeScanner() {
        HermesPluginResult result = new HermesPluginResult();
        result.setCode(0);
        result.setMessage("Success");
        return result;
    }
}
