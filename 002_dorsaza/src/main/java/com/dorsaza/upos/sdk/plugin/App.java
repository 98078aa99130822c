/*
 * Bridges the script-side "app" plugin to the device system manager and the cash box manager. exec
 * matches the action string and calls one private handler, which returns a HermesPluginResult with
 * code 0 on success, 2 on bad arguments, 4 on SdkException, 5 on CallServiceException, 8 for an
 * unknown action, and 1 for other failures. Synchronous handlers put their answer in the result's
 * data. start, stop and openCashBox also answer asynchronously through a callback id taken from
 * args[0] and set on the callback context. start and openCashBox first register one of two
 * long-lived listener fields with that context. The loggedIn flag is raised by start and cleared
 * by stop.
 */
package com.dorsaza.upos.sdk.plugin;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.dorsaza.upos.sdk.action.cashbox.OnCashBoxListenerImpl;
import com.dorsaza.upos.sdk.cashbox.CashBoxManange;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.system.BaseSystemManager;
import com.dorsaza.upos.sdk.system.IMEStatus;
import com.dorsaza.upos.sdk.system.LanguageTypeEnum;
import com.dorsaza.upos.sdk.system.ModuleEnum;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class App extends HermesPluginEntry {
	private static final String TAG = "app";

	/**
	 * Created once with a reference to this plugin and reused by every start call.
	 */
	private LoginStatusListener loginListener = new LoginStatusListener(this);
	/**
	 * Set just before the login request is sent, not when login succeeds, and cleared at the top
	 * of stop even if stop then fails.
	 */
	boolean loggedIn = false;

	public App() {
		super("20e1b6eb8c9aadd6e657eda4fafaaada", "app", "0.1.0");
	}

	/**
	 * Action names are case-sensitive, including the capitalised "SetLanguageType".
	 */
	@Override
	public HermesPluginResult exec(final String invokeFrom, final String action, final JSONArray args,
								   final JsCallbackContext callbackContext) {
		HermesPluginResult result = null;

		if (action.equals("start")) {
			result = startDevice(args, callbackContext);
		} else if (action.equals("stop")) {
			result = stopDevice(args, callbackContext);
		} else if (action.equals("getTerminalInfo")) {
			result = getTerminalInfo(args, callbackContext);
		} else if (action.equals("exit")) {
			result = exitApp(args, callbackContext);
		} else if (action.equals("setDateTime")) {
			result = setDateTime(args, callbackContext);
		} else if (action.equals("showKeyBoard")) {
			result = showKeyBoard(args, callbackContext);
		} else if (action.equals("authDevice")) {
			result = authDevice2(args, callbackContext);
		} else if (action.equals("openCashBox")) {
			result = openCashBox2(args, callbackContext);
		} else if (action.equals("SetLanguageType")) {
			result = setLanguageType(args);
		} else if (action.equals("getDevDetail")) {
			result = getDevDetail(callbackContext);
		} else {
			result = new HermesPluginResult();
			result.setCode(8);
			result.setMessage("Command not support");
		}

		return result;
	}

	/**
	 * args holds [callbackId, {businessId, workMode?}, workMode?]; the returned code only reports
	 * whether login was requested, and the login outcome reaches loginListener later.
	 */
	private HermesPluginResult startDevice(final JSONArray args,
										   final JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();

		String callbackId = null;

		// The loop body runs once; each catch uses break to leave it and reach the single return.
		do {
			try {
				callbackId = args.optString(0);
				JSONObject param = args.getJSONObject(1);
				int workMode = 0;

				Gson gson = new Gson();
				// workMode is read as an int from args[2], or from the "workMode" key of param
				// when args[2] is absent.
				String argsStr = gson.toJson(args);
				// With ["cb", {"businessId":"b"}, 2], args[2] is not null, so optInt(2, ...) gives
				// 2; a non-numeric args[2] falls back to param's "workMode", then to 0.
				if (argsStr.contains("workMode") || !args.isNull(2))
					workMode = args.optInt(2, param.optInt("workMode", 0));

				String appId = param.getString("businessId");

				BaseSystemManager bsm = BaseSystemManager.getInstance();
				Activity activity = callbackContext.getActivity();
				Bundle extras = new Bundle();
				extras.putInt("workMode", workMode);

				// The callback id is set and the listener registered before deviceServiceLogin, so
				// the context is ready if the listener fires during that call.
				callbackContext.setCallbackId(callbackId);

				registerListener(loginListener, callbackContext);
				loggedIn = true;
				bsm.deviceServiceLogin(activity, extras, appId, loginListener);

				result.setCode(0);
				result.setMessage("Success");

			} catch (JSONException e) {
				Log.e(TAG, "start failed: bad param");

				result.setCode(2);
				result.setMessage("Bad param");

				// callbackId comes from optString, which yields an empty string rather than null
				// for a missing entry, so a JSONException from args[1] or businessId still sends a
				// failure callback under that id.
				if (callbackId != null)
					sendFailedCallback(callbackContext, callbackId, 2, "Bad param");

				break;

			} catch (SdkException sE) {
				Log.e(TAG, "start failed: sdk exception");

				result.setCode(4);
				result.setMessage("Sdk Exception");

				sendFailedCallback(callbackContext, callbackId, 4, "Sdk Exception");

				break;
			}

		} while(false);

		return result;
	}

	/**
	 * Reads the callback id first, so a missing id gives code 2 with no logout and no callback;
	 * otherwise it logs out and answers at once with a single null entry, the no-error slot of the
	 * [error, data] shape.
	 */
	private HermesPluginResult stopDevice(final JSONArray args,
										  final JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();

		String callbackId = null;

		loggedIn = false;

		do {
			try {
				callbackId = args.getString(0);

				BaseSystemManager bsm = BaseSystemManager.getInstance();

				bsm.deviceServiceLogout();

				JSONArray callbackArgs = new JSONArray();
				callbackArgs.put(null);

				callbackContext.setCallbackId(callbackId);
				callbackContext.sendCallback(callbackArgs);

				result.setCode(0);
				result.setMessage("Success");

			} catch (JSONException e) {
				Log.e(TAG, "stop failed: json exception");

				result.setCode(2);
				result.setMessage("Bad param");

				break;

			} catch (SdkException sE) {
				Log.e(TAG, "stop failed: sdk exception");

				if (callbackId != null)
					sendFailedCallback(callbackContext, callbackId, 4, "Sdk Exception");

				result.setCode(4);
				result.setMessage("Sdk Exception");

				break;
			}

		} while (false);

		return result;
	}

	/**
	 * Builds a flat JSON object from the service's info map; the seven base keys are put directly
	 * (org.json drops a key whose value is null), and the optional ones are added only when the
	 * map contains them.
	 */
	private HermesPluginResult getTerminalInfo(final JSONArray args,
											   final JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();

		result.setCode(1);

		do {
			try {
				BaseSystemManager bsm = BaseSystemManager.getInstance();
				Map<String, String> terminalInfo = bsm.getDeviceInfo();
				JSONObject data = new JSONObject();

				data.put("model", terminalInfo.get(ModuleEnum.MODEL));
				data.put("osVersion", terminalInfo.get(ModuleEnum.OS_VER));
				data.put("sn", terminalInfo.get(ModuleEnum.SN));
				data.put("vendor", terminalInfo.get(ModuleEnum.VENDOR));
				data.put("serviceVersion", terminalInfo.get(ModuleEnum.SERVICE_VER));
				data.put("sdkVersion", terminalInfo.get(ModuleEnum.SDK_VER));
				data.put("isCommonSign", terminalInfo.get(ModuleEnum.IS_COMM_SIG));

				if (terminalInfo.containsKey(ModuleEnum.COMMON))
					data.put("common", terminalInfo.get(ModuleEnum.COMMON));

				if (terminalInfo.containsKey(ModuleEnum.TID_SN))
					data.put("tidSn", terminalInfo.get(ModuleEnum.TID_SN));

				if (terminalInfo.containsKey(ModuleEnum.CHN_CRYPT_ALG)) {
					data.put("isSupportChnCryptAlg", terminalInfo.get(ModuleEnum.CHN_CRYPT_ALG));
				}

                // 是否支持脚本打印
                if (terminalInfo.containsKey(ModuleEnum.IS_SUPPORT_SCRIPT_PRINT)) {
                    data.put("isSupportScriptPrint", terminalInfo.get(ModuleEnum.IS_SUPPORT_SCRIPT_PRINT));
                }
                // 是否支持寻卡提速
                if (terminalInfo.containsKey(ModuleEnum.IS_SUPPORT_RF_SPEEDUP)) {
                    data.put("isSupportRfSpeedup", terminalInfo.get(ModuleEnum.IS_SUPPORT_RF_SPEEDUP));
                }
                // 是否支持扫码优化
                if (terminalInfo.containsKey(ModuleEnum.IS_SUPPORT_SCAN_OPTIMIZE)) {
                    data.put("isSupportScanOptimize", terminalInfo.get(ModuleEnum.IS_SUPPORT_SCAN_OPTIMIZE));
                }
                // 是否支持WIFI探针
                if (terminalInfo.containsKey(ModuleEnum.IS_SUPPORT_WIFIPROBE)) {
                    data.put("isSupportWifiprobe", terminalInfo.get(ModuleEnum.IS_SUPPORT_WIFIPROBE));
                }

				// App name and version are looked up in their own try block, so a lookup failure
				// is only logged and the terminal info is still returned with code 0.
				try {
					PackageManager pm = callbackContext.getActivity().getPackageManager();
					String packageName = callbackContext.getActivity().getPackageName();
					String appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
					String appVer = pm.getPackageInfo(packageName, 0).versionName;
					data.put("appName", appName);
					data.put("appVer", appVer);
				} catch (Exception e) {
					Log.e(TAG, "get app info failed", e);
					e.printStackTrace();
				}

				result.setCode(0);
				result.setData(data);

			} catch (SdkException sE) {
				Log.e(TAG, "get terminal info failed: sdk exception");

				result.setCode(4);
				result.setMessage("Sdk Exception");

				break;
			} catch (CallServiceException csE) {
				Log.e(TAG, "get terminal info failed: call service exception");

				result.setCode(5);
				result.setMessage("Call Service Exception");

				break;

			} catch (JSONException e) {
				Log.e(TAG, "get termianl info failed: json exception");

				result.setCode(1);
				result.setMessage("Json exception");

				break;
			}

		} while(false);

		return result;
	}

	/**
	 * Only flushes the callback context and reports success; the activity is not finished here.
	 */
	private HermesPluginResult exitApp(final JSONArray args,
									   final JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();

		callbackContext.flush();

		result.setCode(0);
		result.setMessage("Success");

		return result;
	}

	/**
	 * args[0] is passed to setSystemClock as-is, with no format check here; reading it in a
	 * separate try means a missing argument gives code 2 before the service is called.
	 */
	private HermesPluginResult setDateTime(final JSONArray args,
										   final JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();

		String dateTime = null;

		do {
			try {
				dateTime = args.getString(0);

			} catch (JSONException e) {
				Log.e(TAG, "setDateTime failed: bad param");
				result.setCode(2);
				result.setMessage("Bad param");

				break;
			}

			try {
				BaseSystemManager bsm = BaseSystemManager.getInstance();
				bsm.setSystemClock(dateTime);
				result.setCode(0);
				result.setMessage("Success");

			} catch (SdkException e) {
				Log.e(TAG, "setDateTime failed: sdk exception");
				result.setCode(4);
				result.setMessage("Sdk Exception");

				break;
			} catch (CallServiceException se) {
				Log.e(TAG, "setDateTime failed: call service exception");
				result.setCode(5);
				result.setMessage("Call Service Exception");

				break;
			}

		} while (false);

		return result;
	}

	private HermesPluginResult showKeyBoard(final JSONArray args,
											final JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();
		boolean flag = false;
		try {
			// getBoolean accepts a JSON boolean or the strings "true"/"false"; anything else, or a
			// missing entry, gives code 2.
			flag = args.getBoolean(0);
		} catch (JSONException e) {
			Log.e(TAG, "showKeyBoard failed: bad param");
			result.setCode(2);
			result.setMessage("Bad param");
			return result;
		}

		IMEStatus imeStatus = IMEStatus.OFF;
		if (flag) {
			imeStatus = IMEStatus.ON;
		}
		try {
			BaseSystemManager bsm = BaseSystemManager.getInstance();
			bsm.setIMEStatus(imeStatus);

			result.setCode(0);
			result.setMessage("Success");
		} catch (SdkException e2) {
			Log.e(TAG, "showKeyBoard failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException ce2) {
			Log.e(TAG, "showKeyBoard failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		return result;
	}

	/**
	 * Passes args[0] as the key to authDevice and returns only the reply's "AUTHDATA" entry as
	 * {"AUTHDATA": value}; a null reply gives code 1.
	 */
	private HermesPluginResult authDevice2(final JSONArray args,
										   final JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();
		String key = null;
		try {
			key = args.getString(0);
		} catch (JSONException e) {
			Log.e(TAG, "authDevice failed: bad param");
			result.setCode(2);
			result.setMessage("Bad param");
			return result;
		}

		try {
			BaseSystemManager bsm = BaseSystemManager.getInstance();
			Map<String, String> authData = bsm.authDevice(key);
			if (authData == null) {
				Log.e(TAG, "authData is null");

				result.setCode(1);
				result.setMessage("Fail");
			} else {
				JSONObject data = new JSONObject();
				try {
					// If the reply lacks "AUTHDATA", putting a null value leaves data empty while
					// the code is still 0.
					data.put("AUTHDATA", authData.get("AUTHDATA"));
					result.setCode(0);
					result.setData(data);
					result.setMessage("Success");
				} catch (JSONException e) {
					e.printStackTrace();

					result.setCode(1);
					result.setMessage("Fail");
				}
			}
		} catch (SdkException e2) {
			Log.e(TAG, "setDateTime failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException ce2) {
			Log.e(TAG, "setDateTime failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		}

		return result;
	}

	/**
	 * Shared across all openCashBox calls. Every retCode builds a callback and unregisters the
	 * listener. Non-zero codes are sent as an error.
	 */
	OnCashBoxListenerImpl cashBoxListener = new OnCashBoxListenerImpl(
			new CashBoxListener.Stub() {
				// Called when the cash box service reports a result; if no context is registered
				// for this listener, the result is dropped.
				@Override
				public void onOpenResult(int retCode) throws RemoteException {
					Log.e(TAG, "open cashBox retCode=" + retCode);
					JsCallbackContext cbContext = getCallbackContext(cashBoxListener);
					if (cbContext != null) {
						JSONArray callbackArgs = new JSONArray();
						JSONObject error = null;
						JSONObject data = null;
						// retCode 0 produces [null, {"retCode":0}]; any other value, say 3,
						// produces [error object with code 1, null], and retCode itself is not
						// included.
						if (retCode == 0) {
							Log.i(TAG, "open success");
							data = new JSONObject();
							try {
								data.put("retCode", retCode);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Log.e(TAG, "login failed");
							error = buildErrorObject(1, "login failed");
						}

						callbackArgs.put(error);
						callbackArgs.put(data);
						// The listener is unregistered before the callback is sent, so one
						// registration answers one open request.
						unregisterListener(cashBoxListener);

						cbContext.sendCallback(callbackArgs);
					}

				}
			});

	/**
	 * args[0] is the callback id; the returned code only says whether the open request was issued,
	 * and the outcome arrives later through cashBoxListener.
	 */
	private HermesPluginResult openCashBox2(final JSONArray args, final JsCallbackContext callbackContext) {

		HermesPluginResult result = new HermesPluginResult();
		String callbackId = null;
		int resultCode = 0;
		String message = "Success";
		try {
			callbackId = args.getString(0);

			// Registered before openCashBox, so a result delivered during that call can still find
			// this context.
			registerListener(cashBoxListener, callbackContext);

			callbackContext.setCallbackId(callbackId);

			CashBoxManange cbm = new CashBoxManange();
			cbm.openCashBox(cashBoxListener);

		} catch (SdkException e2) {
			e2.printStackTrace();
			resultCode = 4;
			message = "Sdk Exception";
		} catch (CallServiceException e2) {
			e2.printStackTrace();
			resultCode = 5;
			message = "Call Service Exception";
		} catch (JSONException e) {
			e.printStackTrace();
			resultCode = 2;
			message = "Bad param";
		}

		result.setCode(resultCode);
		result.setMessage(message);

		return result;
	}

	/**
	 * args[0] selects the language through toLanguageType; the value SetLanguage returns becomes
	 * the result code unchanged, with message "Success" only for 0. A missing or non-integer
	 * argument gives code 1, not 2.
	 */
	private HermesPluginResult setLanguageType(JSONArray args) {
		HermesPluginResult result = new HermesPluginResult();
		if (args == null) {
			Log.e(TAG, "SetLanguageAction failed: JSONArray is null");
			result.setCode(2);
			result.setMessage("Bad param");
			return result;
		}
		try {
			int type = args.getInt(0);
			LanguageTypeEnum languageType = toLanguageType(type);
			int ret = BaseSystemManager.getInstance().SetLanguage(languageType,
					0);
			// a non-zero return value is passed on as the result code
			int resultCode = ret;
			String message = (ret == 0) ? "Success" : "Fail";
			result.setCode(resultCode);
			result.setMessage(message);
		} catch (SdkException e2) {
			Log.e(TAG, "SetLanguageAction failed: sdk exception");
			result.setCode(4);
			result.setMessage("Sdk Exception");
		} catch (CallServiceException ce2) {
			Log.e(TAG, "SetLanguageAction failed: call service exception");
			result.setCode(5);
			result.setMessage("Call Service Exception");
		} catch (JSONException e2) {
			Log.e(TAG, "SetLanguageAction failed: call service exception");
			result.setCode(1);
			result.setMessage("Fail");
		}
		return result;
	}

	/**
	 * 0 maps to simplified and 1 to traditional Chinese; every other value, including negatives,
	 * falls back to simplified.
	 */
	private LanguageTypeEnum toLanguageType(int type) {
		LanguageTypeEnum ele = null;
		switch (type) {
			case 0:
				ele = LanguageTypeEnum.SIMPLIFIED_CHINESE;
				break;
			case 1:
				ele = LanguageTypeEnum.TRADITIONAL_CHINESE;
				break;
			default:
				ele = LanguageTypeEnum.SIMPLIFIED_CHINESE;
		}

		return ele;
	}

	/**
	 * Returns the service's detail object as data unchanged; a null or empty object gives code 1
	 * with message "Fail".
	 */
	private HermesPluginResult getDevDetail(final JsCallbackContext callbackContext) {
		HermesPluginResult result = new HermesPluginResult();

		result.setCode(1);

		do {
			try {
				BaseSystemManager bsm = BaseSystemManager.getInstance();
				JSONObject info = bsm.getDeviceDetail();
				if (info == null || info.length() <= 0 ) {
					result.setCode(1);
					result.setMessage("Fail");
				} else {
					result.setCode(0);
					result.setData(info);
				}

			} catch (SdkException sE) {
				Log.e(TAG, "get deviceDetail info failed: sdk exception");

				result.setCode(4);
				result.setMessage("Sdk Exception");

				break;
			} catch (CallServiceException csE) {
				Log.e(TAG, "get deviceDetail info failed: call service exception");

				result.setCode(5);
				result.setMessage("Call Service Exception");

				break;

			}

		} while(false);

		return result;
	}

}
