/*
 * Cordova plugin that maps JavaScript action names to AppHelper calls on the hosting activity,
 * taking their parameters from the first argument object.
 */
package com.dorsaza.plugin;

import com.dorsaza.AppHelper;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UPosPlugin extends CordovaPlugin {

	private static final String TAG = "UPosPlugin";

	public static CallbackContext ctx = null;

	/**
	 * Registers the instance in a static field of UmsWebActivity so that class can reach the
	 * plugin.
	 */
	public UPosPlugin() {
		UmsWebActivity.uposPlugIn = this;
	}

	@Override
	public boolean execute(String action, JSONArray args,
						   CallbackContext callbackContext) throws JSONException {
		// Stored in a public static field before validation, so the latest callback stays
		// reachable after execute returns; only GetBaseSysInfo answers it here, and the other
		// supported actions return true without replying.
		ctx = callbackContext;
		if(args.length()<1){
			callbackContext.error("需要传入至少1个参数!");
			return false;
		}
		JSONObject param = args.getJSONObject(0);
		if("CallTrans".equals(action)){
			String appName = param.getString("AppName");
			String bizName = param.getString("BizName");
			JSONObject transData = param.getJSONObject("TransData");
			AppHelper.callTrans(cordova.getActivity(), appName, bizName, transData);
			return true;
		}else if("CallPrint".equals(action)){
			String filePath = param.getString("FilePath");
			AppHelper.callPrint(cordova.getActivity(), filePath);
			return true;
		}else if("GetBaseSysInfo".equals(action)){
			JSONObject obj = AppHelper.getBaseSysInfo(cordova.getActivity());
			callbackContext.success(obj);
			return true;
		}else if("CallCashBox".equals(action)){
			AppHelper.callCashBox(cordova.getActivity());
			return true;
		}else{
			callbackContext.error("不支持的调用功能");
			return false;
		}
		 
	}
	 
}
