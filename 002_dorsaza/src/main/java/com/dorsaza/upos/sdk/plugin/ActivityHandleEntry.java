/*
 * Exposes host-activity operations to script code as a plugin. It can hand a JSON result back to
 * the launching activity and finish, finish outright, read or delete a param.json file under a
 * fixed resource directory, or forward transaction data to an external logging service. exec
 * matches the action string and delegates to one private handler. That handler returns a
 * HermesPluginResult with code 0 on success, 1 on JSON or read failure, 2 on rejected arguments,
 * or 8 for an unknown action. Both file handlers build paths the same way and first reject any
 * argument containing a '..' segment.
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

public class ActivityHandleEntry extends HermesPluginEntry {

	private static final String TAG = "ActivityHandleEntry";
	
	public ActivityHandleEntry() {
		super("4dc8194fc06c5d90a0e818346a86e332", "androidTools", "0.1.0");
	}

	/**
	 * Action names are matched case-sensitively, and args are logged in full before dispatch, so
	 * setResult and setTransData payloads also appear in the debug log.
	 */
	@Override
	public HermesPluginResult exec(final String invokeFrom, final String action, final JSONArray args,
			final JsCallbackContext callbackContext) {
		HermesPluginResult result = null;
		Log.d(TAG, "action:" + action + " args:" + args);
		
		if (action.equals("setResult")) {
			result = sendResult(args, callbackContext);
		} else if (action.equals("finish")) {
			result = finishActivity(callbackContext);
		} else if (action.equals("readParamFile")) {
			result = readParamFile(args);
		} else if (action.equals("removeParamFile")) {
			result = removeParamFile(args);
		} else if (action.equals("setTransData")) {
            result = setTransData(args, callbackContext);
        } else {
			result = new HermesPluginResult();
			result.setCode(8);
			result.setMessage("Command not support");
		}
		
		return result;
	}

	/**
	 * Expects args[0] to be a JSON object; a missing or non-object entry throws JSONException and
	 * yields code 1 before the activity is touched.
	 */
	private HermesPluginResult sendResult(JSONArray args, final JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();
		
		Activity activity = callbackContext.getActivity();
		try {
			String resultText = args.getJSONObject(0).toString();
			Log.d(TAG, "resultFinal:" + resultText);
			Intent refund = new Intent();
			refund.putExtra("result", resultText);
			// The same text is stored twice: as the "result" extra of the Intent returned with
			// RESULT_OK, and as an extra on this activity's own Intent.
			activity.setResult(Activity.RESULT_OK, refund);
			activity.getIntent().putExtra("anypaysdk_result", resultText);
			Log.d(TAG, "setResult end");
			result.setCode(0);
			result.setMessage("Success");
			
			// finish is called only after setResult, because Android delivers whatever result is
			// set at the moment the activity finishes.
			callbackContext.getActivity().finish();
		} catch (JSONException e) {
			result.setCode(1);
			result.setMessage("Fail");
			
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * No result is set here, so the caller receives any result set earlier, or RESULT_CANCELED if
	 * none was.
	 */
	private HermesPluginResult finishActivity(final JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();
		
		callbackContext.getActivity().finish();
		
		result.setCode(0);
		result.setMessage("Success");
		
		return result;
	}
	
	/**
	 * Reads param.json from the subdirectory named by args[0] and returns its text as data; a null
	 * args array or a '..' segment gives code 2.
	 */
	private HermesPluginResult readParamFile(JSONArray args) {
		HermesPluginResult result = new HermesPluginResult();
		
		if (args == null) {
			result.setCode(2);
			result.setMessage("Fail");
			
			return result;
		}
		
		try {
			String param = args.getString(0);
			if (hasParentSegment(param)) {
				result.setCode(2);
				result.setMessage("Fail");
				
				return result;
			}
			String paramFilePath;
			// Slashes are normalised in two steps: "shop", "/shop" and "shop/" all become
			// <root>/shop/param.json, and an empty string becomes <root>/param.json.
			if (param.startsWith("/"))
				paramFilePath = "/Share/UmsTssMaster/resource" + param;
			else
				paramFilePath = "/Share/UmsTssMaster/resource" + "/" + param;
			if (paramFilePath.endsWith("/"))
				paramFilePath += "param.json";
			else
				paramFilePath += "/param.json";
			
			String paramStr = FileUtils.readFile(paramFilePath);

			// A null or empty read both give code 1, so an empty param.json looks the same as a
			// missing one.
			if (paramStr == null || paramStr.isEmpty()) {
				result.setCode(1);
				result.setMessage("Fail");
				
				return result;
			}
			
			result.setData(paramStr);
			result.setCode(0);
			result.setMessage("Success");
		} catch (JSONException e) {
			result.setCode(1);
			result.setMessage("Json exception");
			
			e.printStackTrace();
		}
		
		return result;
	}

    /**
     * Builds the same path as readParamFile, with the same rejections, then deletes it; code 0 is
     * set once deleteFile returns without throwing.
     */
    private HermesPluginResult removeParamFile(JSONArray args) {
        HermesPluginResult result = new HermesPluginResult();
        
        if (args == null) {
            result.setCode(2);
            result.setMessage("Fail");
            
            return result;
        }
        
        try {
            String param = args.getString(0);
            if (hasParentSegment(param)) {
                result.setCode(2);
                result.setMessage("Fail");
                
                return result;
            }
            String paramFilePath;
            if (param.startsWith("/"))
                paramFilePath = "/Share/UmsTssMaster/resource" + param;
            else
                paramFilePath = "/Share/UmsTssMaster/resource" + "/" + param;
            if (paramFilePath.endsWith("/"))
                paramFilePath += "param.json";
            else
                paramFilePath += "/param.json";
            
            FileUtils.deleteFile(paramFilePath);

            result.setCode(0);
            result.setMessage("Success");
        } catch (JSONException e) {
            result.setCode(1);
            result.setMessage("Json exception");
            
            e.printStackTrace();
        }
        
        return result;
    }

    /**
     * Splits on both forward and back slashes and compares whole segments, so "a\..\b" returns
     * true while "..a" or "a.." does not.
     */
    private static boolean hasParentSegment(String param) {
        for (String segment : param.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 将交易数据发送给日志外置服务
     * 
     * @param args 第一个元素为JSONObject，其中"transData"为交易数据
     * @param callbackContext 回调上下文
     * @return
     * 处理结果
     */
    private HermesPluginResult setTransData(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        if (args == null) {
            result.setCode(2);
            result.setMessage("Fail");
            return result;
        }

        try {
            // getJSONObject throws when args[0] or its "transData" key is missing or not an
            // object, which lands in the JSONException branch with code 1; an empty transData
            // object gives code 2.
            JSONObject param = args.getJSONObject(0);
            JSONObject transData = param.getJSONObject("transData");
            if (param == null || param.length() <= 0 || transData == null || transData.length() <= 0) {
                result.setCode(2);
                result.setMessage("Fail");
                return result;
            }
            Log.d(TAG, "setTransData transData \uff1a" + transData);
            Activity activity = callbackContext.getActivity();
            Intent transDataIntent = new Intent();
            // The service is started by explicit component name with transData as a string extra;
            // startService's return is not checked, so code 0 only means the request was issued.
            transDataIntent.setComponent(new ComponentName("com.dorsaza.tss.mastercontrol", "com.dorsaza.tss.mastercontrol.service.ExchangeLogService"));
            transDataIntent.putExtra("transData", transData.toString());
            activity.startService(transDataIntent);
            
            result.setCode(0);
            result.setMessage("Success");
        } catch (JSONException e) {
            result.setCode(1);
            result.setMessage("Json exception");

            e.printStackTrace();
        }
        
        return result;
    }
}
