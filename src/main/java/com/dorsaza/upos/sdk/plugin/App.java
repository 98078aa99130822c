/*
 * Exposes terminal services to a JavaScript host: exec takes an action name, a JSON argument array
 * and a callback context, sends them to one private handler, and returns a HermesPluginResult with
 * code 0 on success, 2 for most bad parameters, 4 for an SdkException, 5 for a
 * CallServiceException and 8 for an unknown action. Most handlers call BaseSystemManager
 * synchronously and put any data straight into the result. start and openCashBox instead register
 * a listener against the callback context with addCallback. That listener later looks the context
 * up, removes the registration and sends an [error, result] array to JS. isLogin is set by start
 * and cleared by stop, and only decides whether a status that finds no context gets logged.
 */
package com.dorsaza.upos.sdk.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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
import com.dorsaza.upos.sdk.system.OnServiceStatusListener;
import com.dorsaza.upos.uapi.device.cashbox.CashBoxListener$Stub;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class App extends HermesPluginEntry {
    private static final String TAG = "app";
    /**
     * One instance is reused for every start call, so it is the key under which the login callback
     * context is stored and later found by onStatus.
     */
    private ServiceStatusListener mStatusListener = new ServiceStatusListener();
    /**
     * True between a start and the next stop; read only by onStatus to decide whether a missing
     * callback context is worth logging.
     */
    private boolean isLogin = false;

    /**
     * Registers the plugin under the name "app" with version "0.1.0"; the first argument is passed
     * to the base class unchanged.
     */
    public App() {
        super("20e1b6eb8c9aadd6e657eda4fafaaada", "app", "0.1.0");
    }

    @Override
    public HermesPluginResult exec(String instanceId, String action, JSONArray args, JsCallbackContext callbackContext) {
        Log.e("cardreadOptimue","App.exec.instanceId."+instanceId+".action."+action);
        HermesPluginResult result = null;
        // Actions are matched by exact, case-sensitive string equality, so "SetLanguageType" must
        // keep its capital S, and a null action throws NullPointerException here.
        if (action.equals("start")) {
            result = start(args, callbackContext);
        } else if (action.equals("stop")) {
            result = stop(args, callbackContext);
        } else if (action.equals("getTerminalInfo")) {
            result = getTerminalInfo(args, callbackContext);
        } else if (action.equals("exit")) {
            result = exit(args, callbackContext);
        } else if (action.equals("setDateTime")) {
            result = setDateTime(args, callbackContext);
        } else if (action.equals("showKeyBoard")) {
            result = showKeyBoard(args, callbackContext);
        } else if (action.equals("authDevice")) {
            result = authDevice(args, callbackContext);
        } else if (action.equals("openCashBox")) {
            result = openCashBox(args, callbackContext);
        }else if (action.equals("SetLanguageType")) {
            result = SetLanguageType(args);
        } else if (action.equals("getDevDetail")) {
            result = getDevDetail();
        } else {
            // Any unmatched action name falls through to code 8, and no callback is sent.
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }

        return result;
    }

    private HermesPluginResult start(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String callbackId = null;
        boolean hasError = false;
        try {
            // optString does not throw for a missing index, so the callback id is read even when
            // later parameters are bad.
            callbackId = args.optString(0);
            // A missing or non-object second argument throws JSONException, which gives code 2 and
            // an error callback.
            JSONObject params = args.getJSONObject(1);
            int workMode = 0;
            Gson gson = new Gson();
            // The test below is a substring check on the Gson-serialized array, so any occurrence
            // of the text workMode in the arguments enables the read.
            String str = gson.toJson(args);
            // workMode defaults to 0. It is read as an int from the third argument, or from the
            // "workMode" key of params when the third argument is absent.
            if(str.contains("workMode") || !args.isNull(2)){
                // Example: for ["cb1", {"businessId":"b1","workMode":2}] the third index is
                // absent, so optInt(2, 2) gives 2; with a third element of 1 the result is 1,
                // whatever params holds.
                workMode = args.optInt(2, params.optInt("workMode", 0));
            }
            // businessId is required; without it JSONException is thrown before any callback is
            // registered or login is attempted.
            String bid = params.getString("businessId");
            BaseSystemManager bsm = BaseSystemManager.getInstance();
            Context context = callbackContext.getActivity();
            Bundle bundle = new Bundle();
            bundle.putInt("workMode", workMode);
            // The callback id and the registration are set before deviceServiceLogin, so that
            // onStatus finds the context whenever the status arrives.
            callbackContext.setCallbackId(callbackId);
            addCallback(mStatusListener, callbackContext);
            // isLogin is raised before the login call, so a status delivered with no registered
            // context is logged.
            isLogin = true;
            bsm.deviceServiceLogin(context, bundle, bid, mStatusListener);
            // Code 0 here only means the login request was issued; the login outcome reaches JS
            // later through onStatus.
            result.setCode(0);
            result.setMessage("Success");
        } catch (JSONException e) {
            Log.e(TAG, "start failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            if (callbackId != null)
                sendErrorCallback(callbackContext, callbackId, 2, "Bad param");
        } catch (SdkException e) {
            Log.e(TAG, "start failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
            sendErrorCallback(callbackContext, callbackId, 4, "Sdk Exception");
        }

        return result;
    }

    /**
     * Converts the login status into one JS callback for the context registered by start.
     */
    class ServiceStatusListener implements OnServiceStatusListener {
        @Override
        public void onStatus(int status) {
            JsCallbackContext jsContext = getCallbackContext(this);
            // The registration is removed as soon as it is looked up, so each start gets at most
            // one callback; a later status finds no context.
            removeCallback(this);
            if (jsContext == null) {
                if (isLogin)
                    Log.e(TAG, "ServiceStatus: couldn't find callback context");
            } else {
                try {
                    JSONArray params = new JSONArray();
                    JSONObject err = null;
                    JSONObject result = null;

                    // 0: login success, 1: login failed, 2: login success but EMV needs initialization
                    if (status == 0) {
                        Log.i(TAG, "login success");
                        result = new JSONObject();
                        result.put("isEmvInitialized", true);
                    } else if (status == 1) {
                        Log.e(TAG, "login failed");
                        err = genJsErrorResult(1, "login failed");
                    } else if (status == 2) {
                        Log.w(TAG, "login success, but emv is need initialized");
                        result = new JSONObject();
                        result.put("isEmvInitialized", false);
                    }
                    // The array is always [error, result]. Example: status 2 sends [null,
                    // {"isEmvInitialized":false}], status 1 sends [error, null], and any other
                    // status sends [null, null].
                    params.put(err);
                    params.put(result);
                    jsContext.sendJsCallback(params);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private HermesPluginResult stop(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String callbackId = null;

        // Cleared first, so it stays false even if the logout or the callback below fails.
        isLogin = false;

        try {
            // A missing callback id throws JSONException, which gives code 2 with no JS callback,
            // because no id is known to answer.
            callbackId = args.getString(0);
            BaseSystemManager.getInstance().deviceServiceLogout();
            JSONArray params = new JSONArray();

            // A single null entry is the no-error signal in the [error, result] convention that
            // onStatus also uses.
            params.put(null);

            // Unlike start, stop replies at once through the given context rather than through a
            // registered listener.
            callbackContext.setCallbackId(callbackId);
            callbackContext.sendJsCallback(params);
            result.setCode(0);
            result.setMessage("Success");
        } catch (JSONException e) {
            Log.e(TAG, "stop failed: json exception");
            result.setCode(2);
            result.setMessage("Bad param");
        } catch (SdkException e) {
            Log.e(TAG, "stop failed: sdk exception");
            if (callbackId != null)
                sendErrorCallback(callbackContext, callbackId, 4, "Sdk Exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        }

        return result;
    }

    private HermesPluginResult getTerminalInfo(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        // Code 1 is preset, so any path that does not reach code 0 or a catch below keeps
        // reporting failure.
        result.setCode(1);
        try {
            // Called before getDeviceInfo; its return value is discarded.
            BaseSystemManager.getInstance().readSN();
            Map<ModuleEnum, String> termInfo = BaseSystemManager.getInstance().getDeviceInfo();
            JSONObject info = new JSONObject();

            info.put("model", termInfo.get(ModuleEnum.MODEL));
            info.put("osVersion", termInfo.get(ModuleEnum.OS_VER));
            info.put("sn", termInfo.get(ModuleEnum.SN));
            info.put("vendor", termInfo.get(ModuleEnum.VENDOR));
            info.put("serviceVersion", termInfo.get(ModuleEnum.SERVICE_VER));
            info.put("sdkVersion", termInfo.get(ModuleEnum.SDK_VER));
            info.put("isCommonSign", termInfo.get(ModuleEnum.IS_COMM_SIG));
            // The keys below are copied only when the device map holds them, so JS must treat
            // tidSn and the isSupport flags as optional.
            if (termInfo.containsKey(ModuleEnum.TID_SN)) {
                info.put("tidSn", termInfo.get(ModuleEnum.TID_SN));
            }

            if (termInfo.containsKey(ModuleEnum.CHN_CRYPT_ALG)) {
                info.put("isSupportChnCryptAlg", termInfo.get(ModuleEnum.CHN_CRYPT_ALG));
            }

            if (termInfo.containsKey(ModuleEnum.IS_SUPPORT_SCRIPT_PRINT)) {
                info.put("isSupportScriptPrint", termInfo.get(ModuleEnum.IS_SUPPORT_SCRIPT_PRINT));
            }

            if (termInfo.containsKey(ModuleEnum.IS_SUPPORT_RF_SPEEDUP)) {
                info.put("isSupportRfSpeedup", termInfo.get(ModuleEnum.IS_SUPPORT_RF_SPEEDUP));
            }

            if (termInfo.containsKey(ModuleEnum.IS_SUPPORT_SCAN_OPTIMIZE)) {
                info.put("isSupportScanOptimize", termInfo.get(ModuleEnum.IS_SUPPORT_SCAN_OPTIMIZE));
            }

            // App name and version come from the host activity's package; any failure here is only
            // logged, and the info is still returned with code 0 without appName and appVer.
            try {
                PackageManager packageManager = callbackContext.getActivity().getPackageManager();
                String packageName = callbackContext.getActivity().getPackageName();
                ApplicationInfo app = packageManager.getApplicationInfo(packageName, 0);
                String appName = (String)packageManager.getApplicationLabel(app);
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                String appVersionName = packageInfo.versionName;

                info.put("appName", appName);
                info.put("appVer", appVersionName);
            } catch (Exception ex) {
                Log.e(TAG, "get app info failed", ex);
                ex.printStackTrace();
            }

            result.setCode(0);
            result.setData(info);
        } catch (SdkException e) {
            Log.e(TAG, "get terminal info failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "get terminal info failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        } catch (JSONException e) {
            Log.e(TAG, "get termianl info failed: json exception");
            result.setCode(1);
            result.setMessage("Json exception");
        }

        return result;
    }

    private HermesPluginResult getDevDetail() {
        HermesPluginResult result = new HermesPluginResult();
        try {
            JSONObject info = BaseSystemManager.getInstance().getDeviceDetail();
            // A null or empty detail object gives code 1.
            if (info == null || info.length() <= 0) {
                result.setCode(1);
                result.setMessage("Fail");
            } else {
                result.setCode(0);
                result.setData(info);
            }
        } catch (SdkException e) {
            Log.e(TAG, "get deviceDetail info failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "get deviceDetail info failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    private HermesPluginResult exit(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        // Delegates entirely to the callback context and always reports success.
        callbackContext.exit();
        result.setCode(0);
        result.setMessage("Success");
        return result;
    }

    private HermesPluginResult setDateTime(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String datetime;

        try {
            // The date-time string is passed to setSystemClock unparsed, so its format is whatever
            // that method accepts.
            datetime = args.getString(0);
        } catch (JSONException e) {
            Log.e(TAG, "setDateTime failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        try {
            BaseSystemManager.getInstance().setSystemClock(datetime);
            result.setCode(0);
            result.setMessage("Success");
        } catch (SdkException e) {
            Log.e(TAG, "setDateTime failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "setDateTime failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    private HermesPluginResult showKeyBoard(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        boolean isShow;

        try {
            // A missing or non-boolean first argument gives code 2 before any IME call is made.
            isShow = args.getBoolean(0);
        } catch (JSONException e) {
            Log.e(TAG, "showKeyBoard failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        IMEStatus status;

        // true maps to IMEStatus.ON and false to IMEStatus.OFF.
        if (isShow)
            status = IMEStatus.ON;
        else
            status = IMEStatus.OFF;

        try {
            BaseSystemManager.getInstance().setIMEStatus(status);
            result.setCode(0);
            result.setMessage("Success");
        } catch (SdkException e) {
            Log.e(TAG, "showKeyBoard failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "showKeyBoard failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    private HermesPluginResult authDevice(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String random;

        try {
            // The first argument is passed as-is to BaseSystemManager.authDevice.
            random = args.getString(0);
        } catch (JSONException e) {
            Log.e(TAG, "authDevice failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        try {
            // A null map gives code 1, and only the AUTHDATA entry of a non-null map is copied
            // into the result.
            Map<String, String> authData = BaseSystemManager.getInstance().authDevice(random);

            if (authData == null) {
                Log.e(TAG, "authData is null");
                result.setCode(1);
                result.setMessage("Fail");
            } else {
                JSONObject info = new JSONObject();

                try {
                    // With Android's JSONObject, putting a null value removes the key, so a map
                    // without AUTHDATA yields code 0 with empty data {}.
                    info.put("AUTHDATA", authData.get("AUTHDATA"));
                    result.setCode(0);
                    result.setData(info);
                    result.setMessage("Success");
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.setCode(1);
                    result.setMessage("Fail");
                }
            }
        } catch (SdkException e) {
            Log.e(TAG, "setDateTime failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "setDateTime failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Cash box listener registered under itself as the callback key. A non-zero retCode is sent
     * to JS as an error and the registration is removed.
     */
    private OnCashBoxListenerImpl listener = new OnCashBoxListenerImpl(new CashBoxListener$Stub() {
        @Override
        public void onOpenResult(int retCode) throws RemoteException {
            Log.e(TAG, "open cashBox retCode=" + retCode);
            // The listener itself is the key, matching the addCallback call in openCashBox.
            JsCallbackContext jsContext = getCallbackContext(listener);
            if(jsContext != null){
                JSONArray params = new JSONArray();
                JSONObject err = null;
                JSONObject result = null;
                // retCode 0 sends [null, {"retCode":0}]; any other value sends an error object
                // with code 1 and a null result.
                if (retCode == 0) {
                    Log.i(TAG, "open success");
                    result = new JSONObject();
                    try {
                        result.put("retCode", retCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "login failed");
                    err = genJsErrorResult(1, "login failed");
                }
                params.put(err);
                params.put(result);
                // The registration is removed before the callback is sent, so each open request
                // produces at most one JS reply; with no registered context nothing is sent.
                removeCallback(listener);
                jsContext.sendJsCallback(params);
            }
        }
    });

    private HermesPluginResult openCashBox(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        int code=0;
        String msg="Success";
        String callbackId=null;
        try {
            callbackId=args.getString(0);
            // The registration is made and the callback id set before openCashBox, so onOpenResult
            // can find the context when the result arrives.
            addCallback(listener, callbackContext);
            callbackContext.setCallbackId(callbackId);
            // A new manager is created per call, while the listener field is shared across all
            // calls.
            CashBoxManange manage = new CashBoxManange();
            manage.openCashBox(listener);
        } catch (SdkException e){
            e.printStackTrace();
            code=4;
            msg="Sdk Exception";
        } catch (CallServiceException e) {
            e.printStackTrace();
            code=5;
            msg="Call Service Exception";
        } catch (JSONException e) {
            e.printStackTrace();
            code=2;
            msg="Bad param";
        }
        // Code 0 only means the open request was issued; the actual open result arrives through
        // onOpenResult.
        result.setCode(code);
        result.setMessage(msg);
        return result;
    }

    private HermesPluginResult SetLanguageType(JSONArray args) {
        HermesPluginResult result = new HermesPluginResult();
        // A null argument array is rejected with code 2 before any language lookup.
        if (args == null) {
            Log.e(TAG, "SetLanguageAction failed: JSONArray is null");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        int type=0;
        try {
            // A missing or non-integer first argument throws JSONException, which here gives code
            // 1, not 2.
            type = args.getInt(0);
            LanguageTypeEnum languageType = getLanguageTypeEnum(type);
            int code = 1;
            // The service's return value becomes the result code: 0 gives "Success", and any other
            // value is passed through with "Fail". For example, a return of 3 yields code 3 and
            // "Fail".
            code =  BaseSystemManager.getInstance().SetLanguage(languageType, 0);
            String msg="Fail";
            if (code == 0) {
                code=0;
                msg="Success";
            }
            result.setCode(code);
            result.setMessage(msg);
        } catch (SdkException e) {
            Log.e(TAG, "SetLanguageAction failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "SetLanguageAction failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        } catch (JSONException e) {
            Log.e(TAG, "SetLanguageAction failed: call service exception");
            result.setCode(1);
            result.setMessage("Fail");
        }
        return result;
    }

    /**
     * Maps 1 to TRADITIONAL_CHINESE; 0 and every other value, including negatives, map to
     * SIMPLIFIED_CHINESE.
     */
    private LanguageTypeEnum getLanguageTypeEnum(int type) {
        LanguageTypeEnum languageType;
        switch (type) {
            case 0:
                languageType= LanguageTypeEnum.SIMPLIFIED_CHINESE;
                break;
            case 1:
                languageType= LanguageTypeEnum.TRADITIONAL_CHINESE;
                break;
            default:
                languageType= LanguageTypeEnum.SIMPLIFIED_CHINESE;
        }
        return languageType;
    }
}
