/*
 * Bridges a JavaScript layer to a barcode scanner by dispatching method names from exec to
 * handlers that each return a HermesPluginResult whose code is 0 on success. open creates the
 * ScannerManager held in the one shared field, and init, startScan and stopScan all call into it,
 * so open has to run before them. init copies recognised keys of its first argument into a Bundle
 * of scanner settings and binds the manager to the caller's activity. startScan registers a
 * listener that answers later, asynchronously, through the JS callback context with Base64 scan
 * data or an error.
 */
package com.dorsaza.upos.sdk.plugin;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.scanner.OnScanListener;
import com.dorsaza.upos.sdk.scanner.ScannerManager;
import com.dorsaza.upos.sdk.utils.common.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScannerEntry extends HermesPluginEntry {
    private static final String TAG = "scannerEntry";
    /**
     * Assigned only in open, and init, startScan and stopScan use it without a null check, so they
     * depend on open having been called first. Each later open replaces it with a fresh manager.
     */
    private ScannerManager scannerManager = null;


    public ScannerEntry() {
        super("d130b9999005ba356b7a0290e59a7418", "scanner", "0.1.0");
    }

    @Override
    public HermesPluginResult exec(String instanceId, String method, JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult hermesPluginResult = null;

        if( method.equals("open")){
            hermesPluginResult=open(callbackContext);
        }else if(method.equals("init")){
            hermesPluginResult=init(args,callbackContext);
        }else if(method.equals("startScan")){
            // Logs the system time when the start request arrives, before any argument is parsed.
            Log.d(TAG,"收到JS层开始扫描时间："+ StringUtils.getSystemTime());
            hermesPluginResult=startScan(args,callbackContext);
        }else if(method.equals("stopScan")){
            hermesPluginResult=stopScan();
        }else if(method.equals("close")){
            hermesPluginResult = close();
        }else{
            // An unrecognised method name is answered with code 8 instead of an exception.
            hermesPluginResult = new HermesPluginResult();
            hermesPluginResult.setCode(8);
            hermesPluginResult.setMessage("Command not support");
        }

        return hermesPluginResult;
    }

    private HermesPluginResult open(JsCallbackContext callbackContext){
        // callbackContext is not used here, and calling open again discards the previous manager.
        HermesPluginResult hermesPluginResult = new HermesPluginResult();
        scannerManager = new ScannerManager();

        if( scannerManager != null ){
            hermesPluginResult.setCode(0);
            hermesPluginResult.setMessage("Success");
        }else{
            hermesPluginResult.setCode(1);
            hermesPluginResult.setMessage("Fail");
        }

        return hermesPluginResult;

    }

    /**
     * 数组--》bundle
     */
    private HermesPluginResult init(JSONArray args,JsCallbackContext callbackContext){
        // Every failure in this method is reported as code 1, unlike startScan and stopScan, which
        // use 4 and 5 for SDK and service errors. Only args[0] is read, and if it is missing or
        // not an object, the JSONException branch gives "Json exception".
        HermesPluginResult result = new HermesPluginResult();
        int code = 0;
        String message = "Success";
        try {
            JSONObject jsonObject = args.getJSONObject(0);

            Gson gson = new Gson();
            // Gson is used only to render the argument for this debug log and has no effect on the
            // settings.
            Log.d(TAG,"Parames args:"+gson.toJson(jsonObject));

            Bundle params = getInitParames(jsonObject);

            // For example, {"scanner_type": 1} yields a one-entry bundle and scanning is
            // configured, while {} or an object with only unknown keys yields an empty bundle, so
            // initScanner is skipped and code 1 is returned.
            if(params != null && !params.isEmpty()){
                // The activity is bound before the settings are applied, so initScanner runs
                // against a manager that already has its context.
                scannerManager.initContext(callbackContext.getActivity());
                scannerManager.initScanner( params );
            }else{
                code = 1;
                message = "Sdk Exception";
            }
        } catch (SdkException e) {
            code = 1;
            message = "Sdk Exception";
            e.printStackTrace();
        } catch (CallServiceException e){
            code = 1;
            message = "Call Service Exception";
            e.printStackTrace();
        } catch (JSONException e) {
            code = 1;
            message = "Json exception";
            e.printStackTrace();
        }
        result.setCode(code);
        result.setMessage(message);
        return result;
    }

    /**
     * 参数转换
     */
    private Bundle getInitParames(JSONObject jsonObject)  {
        // Only keys that are present with non-null values are copied, under the same name. A
        // value that cannot be read as the expected type gives null, which init reports as code 1.
        Bundle bundle = new Bundle();

        // isNull is true both for an absent key and for an explicit JSON null, so either case
        // leaves the key out of the bundle. org.json getBoolean also accepts the strings "true"
        // and "false".
        try {
            if(!jsonObject.isNull("Bookland EAN")){
                boolean BOOKLAND_EAN = jsonObject.getBoolean("Bookland EAN");
                bundle.putBoolean("Bookland EAN",BOOKLAND_EAN);
            }
            if(!jsonObject.isNull("Bookland ISBN Format")){
                boolean BOOKLAND_ISBN_FORMAT = jsonObject.getBoolean("Bookland ISBN Format");
                bundle.putBoolean("Bookland ISBN Format",BOOKLAND_ISBN_FORMAT);
            }
            if(!jsonObject.isNull("Code 32 Prefix")){
                boolean CODE_32_PREFIX = jsonObject.getBoolean("Code 32 Prefix");
                bundle.putBoolean("Code 32 Prefix",CODE_32_PREFIX);
            }
            if(!jsonObject.isNull("Convert Code 39 to Code 32")){
                boolean CONVERT_CODE_39 = jsonObject.getBoolean("Convert Code 39 to Code 32");
                bundle.putBoolean("Convert Code 39 to Code 32",CONVERT_CODE_39);
            }
            if(!jsonObject.isNull("Decode UPC/EAN Supplementals")){
                boolean DECODE_UPC_EAN_SUPPLEMENTALS = jsonObject.getBoolean("Decode UPC/EAN Supplementals");
                bundle.putBoolean("Decode UPC/EAN Supplementals",DECODE_UPC_EAN_SUPPLEMENTALS);
            }
            if(!jsonObject.isNull("EAN-8 Zero Extend")){
                boolean EAN_8 = jsonObject.getBoolean("EAN-8 Zero Extend");
                bundle.putBoolean("EAN-8 Zero Extend",EAN_8);
            }
            if(!jsonObject.isNull("Laser On Time")){
                boolean LASER_ON_TIME = jsonObject.getBoolean("Laser On Time");
                bundle.putBoolean("Laser On Time",LASER_ON_TIME);
            }
            if(!jsonObject.isNull("Parameter Scanning")){
                boolean PARAMETER_SCANNING = jsonObject.getBoolean("Parameter Scanning");
                bundle.putBoolean("Parameter Scanning",PARAMETER_SCANNING);
            }
            if(!jsonObject.isNull("Trioptic Code 39")){
                boolean TRIOPTIC_39 = jsonObject.getBoolean("Trioptic Code 39");
                bundle.putBoolean("Trioptic Code 39",TRIOPTIC_39);
            }
            if(!jsonObject.isNull("UPC-E1")){
                boolean UPC_E1 = jsonObject.getBoolean("UPC-E1");
                bundle.putBoolean("UPC-E1",UPC_E1);
            }
            if(!jsonObject.isNull("preferences_auto_focus")){
                boolean AUTO_FOCUS = jsonObject.getBoolean("preferences_auto_focus");
                bundle.putBoolean("preferences_auto_focus",AUTO_FOCUS);
            }
            if(!jsonObject.isNull("preferences_batch_scan")){
                boolean BATCH_SCAN = jsonObject.getBoolean("preferences_batch_scan");
                bundle.putBoolean("preferences_batch_scan",BATCH_SCAN);
            }
            if(!jsonObject.isNull("preferences_decode_1D_industrial")){
                boolean DECODE_1D_INDUSTRIAL = jsonObject.getBoolean("preferences_decode_1D_industrial");
                bundle.putBoolean("preferences_decode_1D_industrial",DECODE_1D_INDUSTRIAL);
            }
            if(!jsonObject.isNull("preferences_decode_1D_product")){
                boolean DECODE_1D_PRODUCT = jsonObject.getBoolean("preferences_decode_1D_product");
                bundle.putBoolean("preferences_decode_1D_product",DECODE_1D_PRODUCT);
            }
            if(!jsonObject.isNull("preferences_decode_Aztec")){
                boolean DECODE_AZTEC = jsonObject.getBoolean("preferences_decode_Aztec");
                bundle.putBoolean("preferences_decode_Aztec",DECODE_AZTEC);
            }
            if(!jsonObject.isNull("preferences_decode_Data_Matrix")){
                boolean DECODE_DATA_MATRIX = jsonObject.getBoolean("preferences_decode_Data_Matrix");
                bundle.putBoolean("preferences_decode_Data_Matrix",DECODE_DATA_MATRIX);
            }
            if(!jsonObject.isNull("preferences_decode_PDF417")){
                boolean DECODE_PDF417 = jsonObject.getBoolean("preferences_decode_PDF417");
                bundle.putBoolean("preferences_decode_PDF417",DECODE_PDF417);
            }
            if(!jsonObject.isNull("preferences_decode_QR")){
                boolean DECODE_QR = jsonObject.getBoolean("preferences_decode_QR");
                bundle.putBoolean("preferences_decode_QR",DECODE_QR);
            }
            if(!jsonObject.isNull("preferences_invert_scan")){
                boolean INVERT_SCAN = jsonObject.getBoolean("preferences_invert_scan");
                bundle.putBoolean("preferences_invert_scan",INVERT_SCAN);
            }
            if(!jsonObject.isNull("preferences_play_beep")){
                boolean PLAY_BEEP = jsonObject.getBoolean("preferences_play_beep");
                bundle.putBoolean("preferences_play_beep",PLAY_BEEP);
            }
            if(!jsonObject.isNull("preferences_use_front_ccd")){
                boolean USE_FRONT_CCD = jsonObject.getBoolean("preferences_use_front_ccd");
                bundle.putBoolean("preferences_use_front_ccd",USE_FRONT_CCD);
            }
            if(!jsonObject.isNull("scanner_type")){
                // One of only two integer settings. getInt also accepts a number given as a string
                // or a fractional value, truncating it, so 1.9 is stored as 1.
                int SCANNER_TYPE = jsonObject.getInt("scanner_type");
                bundle.putInt("scanner_type",SCANNER_TYPE);
            }
            if(!jsonObject.isNull("iscontinuous_scan")){
                boolean CONTINUOUS_SCAN = jsonObject.getBoolean("iscontinuous_scan");
                bundle.putBoolean("iscontinuous_scan",CONTINUOUS_SCAN);
            }
            if(!jsonObject.isNull("continuous_scan_period")){
                // Stored as an int and passed on unchanged, so 2.7 becomes 2 and "500" becomes
                // 500.
                int CONTINUOUS_SCAN_PERIOD = jsonObject.getInt("continuous_scan_period");
                bundle.putInt("continuous_scan_period",CONTINUOUS_SCAN_PERIOD);
            }
            if(!jsonObject.isNull("front_show")){
                boolean FRONT_CCD =  jsonObject.getBoolean("front_show");
                bundle.putBoolean("front_show",FRONT_CCD);
            }
        } catch (JSONException e){
            e.printStackTrace();
            // All keys copied so far are dropped along with the partly filled bundle.
            return null;
        }
        // Read in its own try, so a type error in "useFrontCcd" alone is skipped.
        try {
            if(!jsonObject.isNull("useFrontCcd")){
                boolean useFrontCcd = jsonObject.getBoolean("useFrontCcd");
                bundle.putBoolean("useFrontCcd",useFrontCcd);
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        // May be empty when no known key is present, which init treats as a failure.
        return bundle;
    }



    private HermesPluginResult startScan(JSONArray args, JsCallbackContext callbackContext){
        // args[0] is the callback id string and args[1] the timeout, which is passed unchanged to
        // the manager.
        HermesPluginResult result = new HermesPluginResult();
        String callbackId = null;
        int timeout = 0;
        int code = 0;
        String message = "Success";

        // The listener is built before parsing so that every failure branch below can unregister
        // the same object.
        final OnScanListener scanListener = new OnScanListener() {
            @Override
            public void onScanResult(int retCode, byte[] i_scanData) {
                JSONArray params = new JSONArray();

                // Unregisters itself before answering, so a single scan result is delivered once
                // and the entry does not outlive it.
                removeCallback(this);

                if (0 == retCode) {
                    // A success reply is a two-element array: null first, then the Base64 text of
                    // the raw scan bytes. Base64.DEFAULT wraps lines and appends a newline, so
                    // bytes 01 02 03 are sent as "AQID\n".
                    params.put(null);
                    String scanResult = Base64.encodeToString(i_scanData, Base64.DEFAULT);
                    params.put(scanResult);
                    callbackContext.sendJsCallback(params);
                } else {
                    Log.e(TAG, "startScan failed: retCode="+retCode+" callbackContext:"+callbackContext);
                    // A non-zero retCode from the scanner is passed through as the error code of
                    // the JS callback.
                    sendErrorCallback(callbackContext, retCode,  "startScan failed");
                }
            }
        };

        try {
            callbackId = args.getString(0);
            timeout = args.getInt(1);

            // Registration and setting the callback id both happen before the scan starts, so a
            // result that arrives immediately still finds its listener and id in place.
            addCallback(scanListener,callbackContext);

            callbackContext.setCallbackId(callbackId);

            scannerManager.startScan(timeout,scanListener);

        } catch (JSONException e) {
            // If args[0] parsed but args[1] did not, for example ["cb1"], the id is known, so an
            // error callback with code 2 is sent to "cb1" explicitly because setCallbackId was
            // never reached. If args[0] itself failed, only the returned result carries the error.
            if (callbackId != null) {
                sendErrorCallback(callbackContext, callbackId, 2,  "Bad param");
            }
            code = 2;
            message = "Bad param";
            // The scan never started, so the listener registered above is removed to keep it from
            // lingering.
            removeCallback(scanListener);
        } catch (SdkException e) {
            e.printStackTrace();
            removeCallback(scanListener);
            code = 4;
            message = "Sdk Exception";
        } catch (CallServiceException e) {
            e.printStackTrace();
            removeCallback(scanListener);
            code = 5;
            message = "Call Service Exception";
        }

        result.setCode(code);
        result.setMessage(message);

        return result;
    }

    /**
     * Uses the same codes as startScan: 4 for an SdkException and 5 for a CallServiceException.
     */
    private HermesPluginResult stopScan(){
        HermesPluginResult result = new HermesPluginResult();
        int code = 0;
        String message = "Success";
        try {
            scannerManager.stopScan();
        } catch (SdkException e) {
            code = 4;
            message = "Sdk Exception";
            e.printStackTrace();
        } catch (CallServiceException e){
            code = 5;
            message = "Call Service Exception";
            e.printStackTrace();
        }
        result.setCode(code);
        result.setMessage(message);
        return result;
    }


    private HermesPluginResult close(){
        // Always reports success and leaves scannerManager as it is, and a later open replaces it.
        HermesPluginResult hermesPluginResult = new HermesPluginResult();
        hermesPluginResult.setCode(0);
        hermesPluginResult.setMessage("Success");
        return hermesPluginResult;
    }

}
