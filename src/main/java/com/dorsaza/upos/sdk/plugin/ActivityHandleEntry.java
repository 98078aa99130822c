/*
 * Exposes an androidTools plugin to JavaScript: exec routes an action name to one private handler,
 * and each handler returns a HermesPluginResult with a numeric code and message. Handlers act on
 * the hosting Activity from the callback context, read or delete a param.json under a fixed
 * resource directory after checking the resolved path stays inside it, or forward transaction data
 * to a separate service by explicit Intent. Code 0 means success, 1 a JSON or file failure, 2 null
 * or empty arguments, and 8 an unknown action.
 */
package com.dorsaza.upos.sdk.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.utils.common.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class ActivityHandleEntry extends HermesPluginEntry {

    private static final String TAG = "ActivityHandleEntry";

    public ActivityHandleEntry() {
        super("4dc8194fc06c5d90a0e818346a86e332", "androidTools", "0.1.0");
    }

    @Override
    public HermesPluginResult exec(String instance, String action, JSONArray args,
                                   JsCallbackContext callbackContext) {
        HermesPluginResult hermesPluginResult = null;
        Log.d(TAG,"action:"+action+" args:"+args);
        // Names are matched case-sensitively with equals; anything unmatched gets code 8.
        if(action.equals("setResult")){
            hermesPluginResult = setResult(args, callbackContext);
        }else if(action.equals("finish")){
            hermesPluginResult = finish(callbackContext);
        }else if(action.equals("readParamFile")){
            hermesPluginResult = read(args);
        } else if(action.equals("removeParamFile")){
            hermesPluginResult = delete(args);
        } else if (action.equals("setTransData")){
            hermesPluginResult = setTransData(args,callbackContext);
        } else {
            hermesPluginResult =  new HermesPluginResult();
            hermesPluginResult.setCode(8);
            hermesPluginResult.setMessage("Command not support");
        }
        return hermesPluginResult;
    }

    /**
     * Returns the first argument object as a string under the "result" extra with RESULT_OK,
     * copies it onto the Activity's own intent, then finishes the Activity.
     */
    private HermesPluginResult setResult(JSONArray args, JsCallbackContext callbackContext){
        HermesPluginResult hermesPluginResult = new HermesPluginResult();
        Activity context = callbackContext.getActivity();
        JSONObject jsonObject = null;
        try{
            // If element 0 is absent or is not an object, this throws into the catch, giving code
            // 1 and leaving the Activity open.
            jsonObject = args.getJSONObject(0);
            String resultFinal = jsonObject.toString();
            Log.d(TAG,"resultFinal:"+resultFinal);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result",resultFinal);
            // The result must be set before the finish below, since it is delivered when the
            // Activity finishes.
            context.setResult(Activity.RESULT_OK,returnIntent);
            context.getIntent().putExtra("anypaysdk_result",resultFinal);
            Log.d(TAG,"setResult end");
            hermesPluginResult.setCode(0);
            hermesPluginResult.setMessage("Success");
            callbackContext.getActivity().finish();
        }catch(JSONException e){
            hermesPluginResult.setCode(1);
            hermesPluginResult.setMessage("Fail");
            e.printStackTrace();
        }
        return hermesPluginResult;
    }

    /**
     * Finishes without setting a result, so the caller receives any result set earlier, or
     * RESULT_CANCELED by default.
     */
    private HermesPluginResult finish(JsCallbackContext callbackContext){
        HermesPluginResult hermesPluginResult = new HermesPluginResult();
        callbackContext.getActivity().finish();
        hermesPluginResult.setCode(0);
        hermesPluginResult.setMessage("Success");
        return hermesPluginResult;
    }

    /**
     * Canonical forms collapse "." and ".." segments and symbolic links before the prefix test.
     * For example, "../x" builds "<base>/../x/param.json", which resolves outside the base and
     * yields false.
     */
    private static boolean isInsideResourceDir(String filePath) {
        try {
            String base = new File("/Share/UmsTssMaster/resource").getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            // Appending the separator keeps a sibling such as "resource2" from passing a bare
            // prefix test.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads "<base>/<arg>/param.json" and returns its text as data. It gives code 2 for null args,
     * and code 1 for a path outside the base, null or empty content, or no string at index 0.
     */
    private HermesPluginResult read(JSONArray args){
        HermesPluginResult hermesPluginResult = new HermesPluginResult();
        if(args == null){
            hermesPluginResult.setCode(2);
            hermesPluginResult.setMessage("Fail");
            return hermesPluginResult;
        }
        String retStr = null;
        String filePath = null;
        try {
            filePath = args.getString(0);
            // Normalises the join so that "a" and "/a" both become "<base>/a".
            if(filePath.startsWith("/"))
                filePath = "/Share/UmsTssMaster/resource"+filePath;
            else
                filePath = "/Share/UmsTssMaster/resource/"+filePath;
            // The file name is always param.json; an empty argument becomes "<base>/" and then
            // "<base>/param.json".
            if(filePath.endsWith("/"))
                filePath += "param.json";
            else
                filePath += "/param.json";
            // The check runs on the finished path, so any ".." in the argument is resolved before
            // the decision.
            if(!isInsideResourceDir(filePath)){
                hermesPluginResult.setCode(1);
                hermesPluginResult.setMessage("Fail");
                return hermesPluginResult;
            }
            retStr = FileUtils.readFileToString(filePath);
            if((retStr == null || retStr.isEmpty())){
                hermesPluginResult.setCode(1);
                hermesPluginResult.setMessage("Fail");
                return hermesPluginResult;
            }
            hermesPluginResult.setData(retStr);
            hermesPluginResult.setCode(0);
            hermesPluginResult.setMessage("Success");
        } catch (JSONException e) {
            hermesPluginResult.setCode(1);
            hermesPluginResult.setMessage("Json exception");
            e.printStackTrace();
        }
        return hermesPluginResult;
    }

    /**
     * Builds the same param.json path as read and applies the same containment check; code 0
     * follows the deletefile call without inspecting its outcome.
     */
    private HermesPluginResult delete(JSONArray args){
        HermesPluginResult hermesPluginResult = new HermesPluginResult();
        if(args == null){
            hermesPluginResult.setCode(2);
            hermesPluginResult.setMessage("Fail");
            return hermesPluginResult;
        }
        String filePath = null;
        try {
            filePath = args.getString(0);
            if(filePath.startsWith("/"))
                filePath = "/Share/UmsTssMaster/resource"+filePath;
            else
                filePath = "/Share/UmsTssMaster/resource/"+filePath;
            if(filePath.endsWith("/"))
                filePath += "param.json";
            else
                filePath += "/param.json";
            if(!isInsideResourceDir(filePath)){
                hermesPluginResult.setCode(1);
                hermesPluginResult.setMessage("Fail");
                return hermesPluginResult;
            }
            FileUtils.deletefile(filePath);
            hermesPluginResult.setCode(0);
            hermesPluginResult.setMessage("Success");
        } catch (JSONException e) {
            hermesPluginResult.setCode(1);
            hermesPluginResult.setMessage("Json exception");
            e.printStackTrace();
        }
        return hermesPluginResult;
    }

    /**
     * Forwards the "transData" object from the first argument, serialised as a string extra, to a
     * service in another package. It gives code 2 for null args or an empty transData, and code 1
     * when either object is missing.
     */
    private HermesPluginResult setTransData(JSONArray args,JsCallbackContext callbackContext){
        HermesPluginResult hermesPluginResult = new HermesPluginResult();
        if(args == null){
            hermesPluginResult.setCode(2);
            hermesPluginResult.setMessage("Fail");
            return hermesPluginResult;
        }
        try{
            JSONObject jsonObject = args.getJSONObject(0);
            // getJSONObject throws instead of returning null for an absent key, so a missing
            // transData ends in the catch with code 1; only an empty object reaches the length
            // test.
            JSONObject transdata = jsonObject.getJSONObject("transData");
            if((jsonObject == null || jsonObject.length() <= 0) ||( transdata == null || transdata.length() <= 0)){
                hermesPluginResult.setCode(2);
                hermesPluginResult.setMessage("Fail");
                return hermesPluginResult;
            }
            Log.d(TAG,"setTransData transData \uff1a"+transdata);
            Activity context = callbackContext.getActivity();
            Intent serviceIntent = new Intent();
            serviceIntent.setComponent(new ComponentName("com.dorsaza.tss.mastercontrol","com.dorsaza.tss.mastercontrol.service.ExchangeLogService"));
            serviceIntent.putExtra("transData",transdata.toString());
            // startService does not wait for the service, so code 0 means the intent was handed
            // over, not that the data was processed.
            context.startService(serviceIntent);
            hermesPluginResult.setCode(0);
            hermesPluginResult.setMessage("Success");
        }catch (JSONException e) {
            hermesPluginResult.setCode(1);
            hermesPluginResult.setMessage("Json exception");
            e.printStackTrace();
        }
        return hermesPluginResult;
    }
}
