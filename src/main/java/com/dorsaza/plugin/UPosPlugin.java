/*
 * Bridges JavaScript calls into AppHelper for transactions, printing, system info and the cash
 * box. execute requires at least one argument, reads the first as a JSON object and dispatches on
 * the action name. Only GetBaseSysInfo answers through the callback at once; the other supported
 * actions return true without calling back. Each call's callback is kept in the static ctx so
 * later code can reply, and construction registers the instance in UmsWebActivity.uposPlugIn.
 */
package com.dorsaza.plugin;

import android.util.Log;

import com.dorsaza.AppHelper;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UPosPlugin extends CordovaPlugin {

	public UPosPlugin() {
		UmsWebActivity.uposPlugIn = this;
	}

	public static CallbackContext ctx = null;
	private static final String TAG = "UPosPlugin";

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		final CallbackContext callbackc = callbackContext;
		// Overwritten on every call, so only the most recent request's callback stays reachable.
		ctx = callbackc;
		// 至少需要传入1个参数.
		if (args.length() < 1) {
			callbackContext.error("需要传入至少1个参数!");
			// Returning false tells Cordova the action was not handled.
			return false;
		}

		JSONObject obj = args.getJSONObject(0);
		Log.d(TAG, "执行调用方法:" + action + " 输入参数:" + obj.toString());

		if ("CallTrans".equals(action)) {
			// --------------------- 调用交易 --------------------
			String serviceName = obj.getString("AppName");
			String actionName = obj.getString("BizName");
			JSONObject transData = obj.getJSONObject("TransData");
			AppHelper.callTrans(this.cordova.getActivity(), serviceName,
					actionName, transData);
			return true;
		} else if ("CallPrint".equals(action)) {
			// --------------------- 调用打印 --------------------
			String filePath = obj.getString("FilePath");
			AppHelper.callPrint(this.cordova.getActivity(), filePath);
			return true;
		} else if ("GetBaseSysInfo".equals(action)) {
			// --------------------- 获取系统基础信息 --------------------
			String para = AppHelper.getBaseSysInfo(this.cordova.getActivity());
			callbackContext.success(para);
			return true;
		} else if ("CallCashBox".equals(action)) {
			// --------------------- 调用钱箱 --------------------
			AppHelper.callCashBox(this.cordova.getActivity());
			return true;
		} else {
			// --------------------- 其他 --------------------
			callbackContext.error("不支持的调用功能");
			return false;
		}

	}

}
