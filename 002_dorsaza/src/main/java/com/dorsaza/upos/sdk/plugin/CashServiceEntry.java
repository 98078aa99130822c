/*
 * Bridges JavaScript plugin calls to the cash dispenser service: exec picks a handler by method
 * name and returns its HermesPluginResult. open or CDMOpenConnect must come first, since they
 * create cashService, contentServerListener and cashManager; the device handlers return 5 until
 * the manager exists and the listener's contentServerReady flag is true. Slow operations answer
 * twice: the handler returns at once, and a listener kept in a field later finds the
 * JsCallbackContext registered under it and sends the device result. Codes set here are 0 success,
 * 1 unreadable argument or failed call, 2 missing or bad parameters, 5 not ready and 8 unknown
 * command; other codes come from the manager.
 */
package com.dorsaza.upos.sdk.plugin;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.dorsaza.upos.sdk.atm.cashservice.CashServiceManager;
import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEID;
import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEINFO;
import com.dorsaza.upos.sdk.atm.cashservice.system.CNMD050;
import com.dorsaza.upos.sdk.atm.cashservice.system.ContentServerListener;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交钞机相关接口服务
 */
public class CashServiceEntry extends HermesPluginEntry {

    /**
     * Created by open unless login returns -1, or by openConnect, and replaced by each later open
     * that gets past the -1 check; every device handler checks it for null before use.
     */
    CashServiceManager cashManager = null;
    private CNMD050 cashService;
    /**
     * Added to cashService; its contentServerReady flag is the second half of the readiness gate.
     * open's login path starts it false, while the already-logged-in path of open and openConnect
     * start it true.
     */
    private ContentServerListener contentServerListener;
    /**
     * Static, so it is shared by every instance of this entry. While it is false, open performs a
     * fresh CDM_Login; otherwise open replies at once. close sets it back to false.
     */
    static boolean loggedIn = false;
    /**
     * Each listener is created once per entry and reused for every call of its kind. The handlers
     * register the caller's context under that same object, and the listener looks the context up
     * when the service replies.
     */
    private CashServiceEntry$OnCashDispenseListenerImpl dispenseListener = new CashServiceEntry$OnCashDispenseListenerImpl(this); //取款除币
    private CashServiceEntry$OnActiveLogListenerImpl activeLogListener = new CashServiceEntry$OnActiveLogListenerImpl(this); //获取LOG
    private CashServiceEntry$OnCashRecoverListenerImpl cashRecoverListener = new CashServiceEntry$OnCashRecoverListenerImpl(this); //回收结果
    private CashServiceEntry$OnCashGettedLinstenerImpl cashGettedListener = new CashServiceEntry$OnCashGettedLinstenerImpl(this); //取币状态
    private CashServiceEntry$OnAlarmListernerImpl alarmListener = new CashServiceEntry$OnAlarmListernerImpl(this); //闭开警报
    private CashServiceEntry$OnCashSNRListenerImpl cashSNRListener = new CashServiceEntry$OnCashSNRListenerImpl(this); //获取钞号
    private CashServiceEntry$OnDevStatusListenerImpl devStatusListener = new CashServiceEntry$OnDevStatusListenerImpl(this);
    private static final String TAG = "CashServiceEntry";
    public CashServiceEntry() {
        super("e654660b1280925ce2aceb25cdd3a75e","cash","0.1.0");
    }

    @Override
    public HermesPluginResult exec(String jsbridge, String method, JSONArray args, JsCallbackContext jsCallbackContext) {
        Log.i(TAG, "exec instanceId:" + jsbridge + " args:" + args + " action:" + method);
        HermesPluginResult result = null;
        if (method.equals("open")) {
            result = openService(args, jsCallbackContext);
        } else if (method.equals("CDMAddCash")) {
            result = addCash(args);
        } else if (method.equals("CDMClearCounters")) {
            result = clearCounters();
        } else if (method.equals("CDMCloseConnect")) {
            result = closeConnect();
        } else if (method.equals("CDMGetCassetteID")) {
            result = getCassetteId();
        } else if (method.equals("CDMDispense")) {
            result = dispense(args, jsCallbackContext);
        } else if (method.equals("CDMGetCassetteInfo")) {
            result = getCassetteInfo();
        } else if (method.equals("SIUGetDoorStatus")) {
            result = getDoorStatus(args);
        } else if (method.equals("SIUGetLight")) {
            result = getLight(args);
        } else if (method.equals("SIUGetStatus")) {
            result = getSiuStatus();
        } else if (method.equals("CDMGetSNRStatus")) {
            result = getSnrStatus();
        } else if (method.equals("CDMGetStatus")) {
            result = getStatus();
        } else if (method.equals("CDMInit")) {
            result = init(args, jsCallbackContext);
        } else if (method.equals("CDMLock")) {
            result = lock();
        } else if (method.equals("CDMOpenConnect")) {
            result = openConnect(args, jsCallbackContext);
        } else if (method.equals("ResetCassetteInf")) {
            result = resetCassetteInfo();
        } else if (method.equals("SIUSetLight")) {
            result = setLight(args);
        } else if (method.equals("CAMStartMonitor")) {
            result = startMonitor(args);
        } else if (method.equals("CAMStopMonitor")) {
            result = stopMonitor(args);
        } else if (method.equals("CDMUnlock")) {
            result = unlock();
        } else if (method.equals("close")) {
            result = close();
        } else if (method.equals("LoadKey")) {
            result = loadKey(args);
        } else if (method.equals("WriteLog")) {
            result = writeLog(args);
        } else if (method.equals("SetLogInfo")) {
            result = setLogInfo(args);
        } else if (method.equals("CDMGetActiveLog")) {
            result = getActiveLog(args, jsCallbackContext);
        } else if (method.equals("CDMCashRecover")) {
            result = cashRecover(args, jsCallbackContext);
        } else if (method.equals("CDMCashGettedStatus")) {
            result = cashGettedStatus(args, jsCallbackContext);
        } else if (method.equals("closeDeviceAlarmelse")) {
            result = closeDeviceAlarm(args, jsCallbackContext);
        } else if (method.equals("getATMDevInfo")) {
            result = getAtmDevInfo();
        } else if (method.equals("operationCDMSystem")) {
            result = operationCdmSystem(args);
        } else if (method.equals("CashGetSNR")) {
            result = getCashSnr(args, jsCallbackContext);
        } else if (method.equals("GetDevStatus")) {
            result = getDevStatus(args, jsCallbackContext);
        } else {
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }
        return result;
    }

    /**
     * Shared by open, CDMInit and CDMOpenConnect. Each registers its caller's context under this
     * one object, so all their replies come back through it, and open also passes it to CDM_Login.
     */
    statusCallback statusListener = new statusCallback(this);

    /**
     * 服务初始化和连接服务
     */
    private HermesPluginResult openService(JSONArray args, JsCallbackContext jsCallbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String fun = null;
        int returnCode = 0;
        // args[0] is the callback id for the status reply. An empty or null args array returns
        // code 2 and touches no service state.
        if (args != null && args.length() > 0) {
            // The application context, not the activity, is passed to CNMD050.getinstance;
            // jsCallbackContext must be non-null here.
            Context ctx = jsCallbackContext.getActivity().getApplicationContext();
            try {
                fun = args.getString(0);
            } catch (JSONException e) {
                if (fun != null) {
                    sendErrorResult(jsCallbackContext, 2,"Bad param");
                }
                result.setCode(2);
                result.setMessage("Bad param");
                e.printStackTrace();
                return result;
            }
            // First open while loggedIn is false: the listener starts not ready, and the caller's
            // context is registered under statusListener before CDM_Login so the login reply can
            // find it. The login return code becomes the result code.
            if (loggedIn != true) {
                Log.i(TAG, "args:" + args);
                cashService = CNMD050.getinstance(ctx);
                contentServerListener = new ContentServerListener();
                contentServerListener.contentServerReady = false;
                cashService.addListener(contentServerListener);
                jsCallbackContext.setCallbackId(fun);
                registerContext(statusListener, jsCallbackContext);
                returnCode = cashService.CDM_Login(statusListener);
            } else {
                // Already logged in: this instance reuses cashService if it has one, otherwise it
                // attaches to the service with a listener marked ready. It then answers the caller
                // at once through statusListener.onStatus(0) instead of logging in again, and the
                // result code stays 0.
                Log.i(TAG, "start isBindedServer is true");
                if (cashService == null) {
                    cashService = CNMD050.getinstance(ctx);
                    contentServerListener = new ContentServerListener();
                    contentServerListener.contentServerReady = true;
                    cashService.addListener(contentServerListener);
                }
                jsCallbackContext.setCallbackId(fun);
                registerContext(statusListener, jsCallbackContext);
                statusListener.onStatus(0);
            }
            // Only a login return of -1 skips creating the manager and leaves cashManager as it
            // was, so with no earlier manager every gated handler then returns 5. Any other value
            // creates a fresh CashServiceManager around cashService; for example, a login return
            // of 3 gives result code 3 and still replaces cashManager.
            if (returnCode != -1) {
                cashManager = new CashServiceManager(cashService);
            }
        } else {
            returnCode = 2;
        }
        result.setCode(returnCode);
        return result;
    }

    /**
     * 将JSONObject转换为javabean
     */
    private Object parseJson(JSONObject paramsJson, Class cls) {
        // A null object maps to null; otherwise the JSON text goes to Gson, which fills a new
        // instance of cls from matching field names.
        if (paramsJson == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(paramsJson.toString(), cls);
    }

    /**
     * 录入钞票
     */
    private HermesPluginResult addCash(JSONArray args) {
        HermesPluginResult result = new HermesPluginResult();
        int arg1;
        int ret = 0;
        // Argument presence is checked before readiness, so an empty args array returns 2 even
        // when the service is down; the handlers below keep the same order.
        if (args != null && args.length() > 0) {
            // In this class cashManager is only ever assigned after contentServerListener has been
            // set, so when the first operand is true the second cannot dereference null. The same
            // gate guards every device handler below.
            if (cashManager != null && contentServerListener.contentServerReady) {
                try {
                    // args[0] must be readable as an int; otherwise getInt throws and the result
                    // code becomes 1 without calling the manager.
                    arg1 = args.getInt(0);
                    Log.i(TAG, "arg1:" + arg1);
                    ret = cashManager.addCash(arg1);
                } catch (JSONException e) {
                    ret = 1;
                    e.printStackTrace();
                }
                Log.i(TAG, "addCash:" + ret);
                result.setCode(ret);
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }

        } else {
            result.setCode(2);
        }
        return result;
    }

    /**
     * 清零计数
     */
    private HermesPluginResult clearCounters() {
        HermesPluginResult result = new HermesPluginResult();
        if (cashManager != null && contentServerListener.contentServerReady) {
            // The outcome of clearCounters is not consulted, so a ready service always reports 0
            // "Success".
            cashManager.clearCounters();
            result.setCode(0);
            result.setMessage("Success");
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * 断开与设备的连接
     */
    private HermesPluginResult closeConnect() {
        HermesPluginResult result = new HermesPluginResult();
        int code = 0;
        if (cashManager != null && contentServerListener.contentServerReady) {
            // The manager's return code is passed through unchanged as the result code.
            code = cashManager.closeConnect();
            Log.d(TAG, "closeConnect code = " + code);
            result.setCode(code);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * 获取钞箱ID
     */
    private HermesPluginResult getCassetteId() {
        HermesPluginResult result = new HermesPluginResult();
        int code = 0;
        if (cashManager != null && contentServerListener.contentServerReady) {
            // The manager fills caller-supplied storage: nine CASSETTEID objects and a nine-int
            // array, of which only slot 0 is read below, as the cassette count.
            CASSETTEID[] pCassetteID = new CASSETTEID[]{new CASSETTEID(),
                    new CASSETTEID(), new CASSETTEID(), new CASSETTEID(),
                    new CASSETTEID(), new CASSETTEID(), new CASSETTEID(),
                    new CASSETTEID(), new CASSETTEID()};
            int JsonObject[] = new int[9];
            code = cashManager.getCassetteID(pCassetteID, JsonObject);
            Log.d(TAG, "getCassetteId code = " + code);
            // On -1 the JSON is not built. Otherwise it is logged and returned as the data.
            if (code != -1) {
                JSONObject object = new JSONObject();
                try {
                    // Gson serializes all nine CASSETTEID objects and the text is reparsed into a
                    // JSONArray, so the data always lists nine entries whatever count slot 0
                    // reports, e.g. {"pCassetteID":[nine entries],"nCassettes":4}.
                    object.put("pCassetteID", new JSONArray(new Gson().toJson(pCassetteID)));
                    object.put("nCassettes", JsonObject[0]);
                } catch (JSONException e) {
                    // A JSON failure only prints the trace; the partly built object is still
                    // returned with the manager's code.
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                Log.d(TAG, "getCassetteId data = " + gson.toJson(object) + " int:" + JsonObject[0]);
                result.setData(object);
            }
            result.setCode(code);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * 出钞，结果通过回调返回
     */
    private HermesPluginResult dispense(JSONArray args, JsCallbackContext jsCallbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        // args is [callbackId, int, int]; the two integers are handed to cashManager.dispense in
        // that order.
        if (args != null && args.length() > 0) {
            if (cashManager != null && contentServerListener.contentServerReady) {
                String callbackId = null;
                try {
                    Log.d(TAG, "dispense callbackIds = " + callbackId);
                    callbackId = args.getString(0);
                    Log.d(TAG, "dispense callbackId = " + callbackId);
                } catch (JSONException e) {
                    if (callbackId != null) {
                        sendErrorResult(jsCallbackContext, 2,"Bad param");
                    }
                    result.setCode(2);
                    result.setMessage("Bad param");
                    e.printStackTrace();
                    return result;
                }
                // The context is registered under dispenseListener before dispense is called,
                // because the listener finds it by that object when the reply arrives.
                jsCallbackContext.setCallbackId(callbackId);
                registerContext(dispenseListener, jsCallbackContext);
                // Code 0 here only means the request was accepted. The dispense return value is
                // logged, not returned, and the device outcome reaches JavaScript through
                // dispenseListener.
                result.setCode(0);
                try {
                    int arg0 = args.getInt(1);
                    int arg1 = args.getInt(2);
                    Log.d(TAG, "dispense arg0 = " + arg0);
                    int ret = cashManager.dispense(arg0, arg1, dispenseListener);
                    Log.d(TAG, "dispense ret = " + ret);
                } catch (JSONException e) {
                    try {
                        // A missing or non-integer amount is reported through the registered
                        // callback as a -1 failure, so the waiting JavaScript callback still
                        // fires. For args ["cb", 100], getInt(2) throws, the callback receives
                        // [error object, null] and the result code is 1.
                        dispenseListener.showResult(-1, null, null);
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                    result.setCode(1);
                }
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }
        } else {
            result.setCode(2);
        }
        return result;
    }

    /**
     * 获取钞箱数据信息
     */
    private HermesPluginResult getCassetteInfo() {
        HermesPluginResult result = new HermesPluginResult();
        int code = 0;
        if (cashManager != null && contentServerListener.contentServerReady) {
            CASSETTEINFO[] pCassettInfo = new CASSETTEINFO[]{new CASSETTEINFO(),
                    new CASSETTEINFO(), new CASSETTEINFO(), new CASSETTEINFO(),
                    new CASSETTEINFO(), new CASSETTEINFO(), new CASSETTEINFO(),
                    new CASSETTEINFO(), new CASSETTEINFO()};
            // Each CASSETTEINFO gets its own nested CASSETTEID, so the manager has an object to
            // fill instead of null.
            for (CASSETTEINFO temp : pCassettInfo) {
                temp.sCassetteID = new CASSETTEID();
            }
            int JsonObject[] = new int[9];
            code = cashManager.getCassetteInfo(pCassettInfo, JsonObject);
            JSONArray array = new JSONArray();
            try {
                JSONArray pCassettInfo1 = new JSONArray();
                // The data is a two-element array: nine CASSETTEINFO objects, then the count from
                // slot 0. Unlike getCassetteId, this array is built and returned even when the
                // manager returns -1.
                for (int i = 0; i < pCassettInfo.length; i++) {
                    pCassettInfo1.put(i, pCassettInfo[i]);
                }
                array.put(0, pCassettInfo1);
                array.put(1, JsonObject[0]);
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON failure overrides the manager's code with 1.
                code = 1;
            }
            result.setData(array);
            Gson gson = new Gson();
            Log.d(TAG, "getCassetteInfo data = " + gson.toJson(array) + " int:" + JsonObject[0]);
            Log.d(TAG, "getCassetteInfo code = " + code);
            result.setCode(code);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * 获取门状态
     */
    private HermesPluginResult getDoorStatus(JSONArray args) {
        HermesPluginResult result = new HermesPluginResult();
        int code = 0;
        if (args != null && args.length() > 0) {
            if (cashManager != null && contentServerListener.contentServerReady) {
                try {
                    // args[0] is an int passed straight to getDoorStatus, and the manager's return
                    // becomes the result code; an unreadable value gives 1.
                    int arg0 = args.getInt(0);
                    code = cashManager.getDoorStatus(arg0);
                    Log.d(TAG, "getDoorStatus code = " + code);
                } catch (JSONException e) {
                    code = 1;
                    e.printStackTrace();
                }
                result.setCode(code);
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }
        } else {
            result.setCode(2);
        }
        return result;
    }

    /**
     * 获取指示灯状态
     */
    private HermesPluginResult getLight(JSONArray args) {
        HermesPluginResult result = new HermesPluginResult();
        int code = 0;
        if (args != null && args.length() > 0) {
            if (cashManager != null && contentServerListener.contentServerReady) {
                try {
                    // args[0] must be a JSON object with an integer "Index"; a plain number or a
                    // missing key throws and gives code 1.
                    int Index = args.getJSONObject(0).getInt("Index");
                    code = cashManager.getLight(Index);
                    Log.d(TAG, "getLight ret = " + code);
                } catch (JSONException e) {
                    code = 1;
                    e.printStackTrace();
                }
                result.setCode(code);
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }
        } else {
            result.setCode(2);
        }
        return result;
    }

    /**
     * 获取SIU状态
     */
    private HermesPluginResult getSiuStatus() {
        HermesPluginResult result = new HermesPluginResult();
        int code = 0;
        if (cashManager != null && contentServerListener.contentServerReady) {
            // Like getSnrStatus and getStatus, this handler reads no arguments and carries no
            // data; the manager's return code is the whole answer.
            code = cashManager.getSiuStatus();
            Log.d(TAG, "getsSiuStatus code = " + code);
            result.setCode(code);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * 获取设备的SNR模块状态
     */
    private HermesPluginResult getSnrStatus() {
        HermesPluginResult result = new HermesPluginResult();
        int code = 0;
        if (cashManager != null && contentServerListener.contentServerReady) {
            code = cashManager.getSNRStatus();
            Log.d(TAG, "getSnrStatus code = " + code);
            result.setCode(code);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * 获取设备状态
     */
    private HermesPluginResult getStatus() {
        HermesPluginResult result = new HermesPluginResult();
        int code = 0;
        if (cashManager != null && contentServerListener.contentServerReady) {
            code = cashManager.getStatus();
            Log.d(TAG, "getStatus code = " + code);
            result.setCode(code);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * 初始化交钞机，在后台线程中执行
     */
    private HermesPluginResult init(JSONArray args, JsCallbackContext jsCoallbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String callbackId = null;
        // args[0] is the callback id. The initialization outcome is not in the returned result but
        // arrives later through statusListener.
        if (args != null && args.length() > 0) {
            try {
                callbackId = args.getString(0);
                Log.d(TAG, "init callbackId = " + callbackId);
            } catch (JSONException e) {
                if (callbackId != null) {
                    sendErrorResult(jsCoallbackContext, 2,"Bad param");
                }
                result.setCode(2);
                result.setMessage("Bad param");
                e.printStackTrace();
                return result;
            }
            // The null check keeps this log line from throwing when neither open nor openConnect
            // has run yet.
            Log.d(TAG, "init bindServerStatus = "
                    + (contentServerListener != null && contentServerListener.contentServerReady));
            if (cashManager != null && contentServerListener.contentServerReady) {
                // Code 0 only means InitThread was started with this entry; initialization runs
                // off the calling thread.
                new InitThread(this).start();
                jsCoallbackContext.setCallbackId(callbackId);
                registerContext(statusListener, jsCoallbackContext);
                result.setCode(0);
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }
        } else {
            result.setCode(2);
        }
        return result;
    }

    /**
     * 锁定CDM
     */
    private HermesPluginResult lock() {
        HermesPluginResult result = new HermesPluginResult();
        int code = 0;
        if (cashManager != null && contentServerListener.contentServerReady) {
            // No arguments are read, and the manager's return code is passed through; unlock works
            // the same way.
            code = cashManager.lock();
            Log.d(TAG, "lock code = " + code);
            result.setCode(code);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * 打开与设备的连接，在后台线程中执行
     */
    private HermesPluginResult openConnect(JSONArray args, JsCallbackContext jsCoallbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String callbackId = null;
        if (args != null && args.length() > 0) {
            try {
                callbackId = args.getString(0);
                Log.d(TAG, "openConnect callbackId = " + callbackId);
            } catch (JSONException e) {
                if (callbackId != null) {
                    sendErrorResult(jsCoallbackContext, 2,"Bad param");
                }
                result.setCode(2);
                result.setMessage("Bad param");
                e.printStackTrace();
                return result;
            }
            // Without a manager, openConnect sets everything up itself with a listener already
            // marked ready, so it can be used without open. An existing manager is kept as it is,
            // even one from open's login path whose listener is not yet ready, and then this call
            // returns 5.
            if (cashManager == null) {
                cashService = CNMD050.getinstance(jsCoallbackContext.getActivity().getApplicationContext());
                contentServerListener = new ContentServerListener();
                contentServerListener.contentServerReady = true;
                cashService.addListener(contentServerListener);
                cashManager = new CashServiceManager(cashService);
            }
            // contentServerListener is non-null here, because it either existed alongside the
            // manager or was just created.
            Log.d(TAG, "openConnect bindServerStatus = " + contentServerListener.contentServerReady);
            if (cashManager != null && contentServerListener.contentServerReady) {
                // The full args array, callback id included, goes to OpenConnectThread; the
                // connection result comes back through statusListener.
                new OpenConnectThread(this, args).start();
                jsCoallbackContext.setCallbackId(callbackId);
                registerContext(statusListener, jsCoallbackContext);
                result.setCode(0);
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }
        } else {
            result.setCode(2);
        }
        return result;
    }

    /**
     * 重置钞箱信息
     */
    private HermesPluginResult resetCassetteInfo() {
        HermesPluginResult result = new HermesPluginResult();
        if (cashManager != null && contentServerListener.contentServerReady) {
            // Like clearCounters, this reports 0 "Success" whenever the gate passes, without
            // reading any outcome.
            cashManager.resetCassetteInf();
            result.setCode(0);
            result.setMessage("Success");
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * 设置指示灯的状态
     */
    private HermesPluginResult setLight(JSONArray args) {
        HermesPluginResult result = new HermesPluginResult();
        int code = 0;
        if (args != null && args.length() > 0) {
            if (cashManager != null && contentServerListener.contentServerReady) {
                try {
                    // args[0] must be an object with integer "Index" and "nFlag"; if either is
                    // missing the result is code 1 and no call is made.
                    int Index = args.getJSONObject(0).getInt("Index");
                    int nFlag = args.getJSONObject(0).getInt("nFlag");
                    code = cashManager.setLight(Index, nFlag);
                    Log.d(TAG, "setLight ret = " + nFlag);
                } catch (JSONException e) {
                    code = 1;
                    e.printStackTrace();
                }
                result.setCode(code);
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }
        } else {
            result.setCode(2);
        }
        return result;
    }

    /**
     * 开始监控
     */
    private HermesPluginResult startMonitor(JSONArray args) {
        HermesPluginResult result = new HermesPluginResult();
        int code = 0;
        if (args != null && args.length() > 0) {
            if (cashManager != null && contentServerListener.contentServerReady) {
                try {
                    // args[0] is a plain int, not an object, and the manager's return is the
                    // result code.
                    int arg0 = args.getInt(0);
                    code = cashManager.startMonitor(arg0);
                    Log.d(TAG, "startmonitor ret = " + code);
                } catch (JSONException e) {
                    code = 1;
                    e.printStackTrace();
                }
                result.setCode(code);
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }
        } else {
            result.setCode(2);
        }
        return result;
    }

    /**
     * 停止监控
     */
    private HermesPluginResult stopMonitor(JSONArray args) {
        HermesPluginResult result = new HermesPluginResult();
        int code = 0;
        if (args != null && args.length() > 0) {
            if (cashManager != null && contentServerListener.contentServerReady) {
                try {
                    int arg0 = args.getInt(0);
                    // Takes the same single int argument as startMonitor and reports the manager's
                    // code the same way.
                    code = cashManager.stopMonitor(arg0);
                    Log.d(TAG, "stopMonitor code = " + code);
                } catch (JSONException e) {
                    code = 1;
                    e.printStackTrace();
                }
                result.setCode(code);
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }
        } else {
            result.setCode(2);
        }
        return result;
    }

    /**
     * 解锁CDM
     */
    private HermesPluginResult unlock() {
        HermesPluginResult result = new HermesPluginResult();
        int code = 0;
        if (cashManager != null && contentServerListener.contentServerReady) {
            code = cashManager.unlock();
            Log.d(TAG, "unLock ret = " + code);
            result.setCode(code);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }


        return result;
    }

    /**
     * 关闭服务
     */
    private HermesPluginResult close() {
        HermesPluginResult result = new HermesPluginResult();
        int code = 0;
        // Logs out only if this instance ever created cashService. cashManager and the readiness
        // flag are left untouched, so gated handlers still pass their check after close; only
        // loggedIn changes, which makes the next open log in again.
        if (cashService != null) {
            cashService.CDM_Logout();
        }
        loggedIn = false;
        // Always 0 "Success", whether or not a logout happened.
        result.setCode(code);
        result.setMessage("Success");
        return result;
    }

    /**
     * 加载密钥
     */
    private HermesPluginResult loadKey(JSONArray args) {
        HermesPluginResult result = new HermesPluginResult();
        if (args != null && args.length() > 0) {
            if (cashManager != null && contentServerListener.contentServerReady) {
                try {
                    // args[0] is an object with integer "KeyID" and string "KeyValue". Only the
                    // key ID is logged, and the manager's return becomes the result code.
                    int keyID = args.getJSONObject(0).getInt("KeyID");
                    String keyValue = args.getJSONObject(0).getString("KeyValue");
                    Log.d(TAG, "LoadKey keyID = " + keyID);
                    int ret = cashManager.LoadKey(keyID, keyValue);
                    Log.d(TAG, "LoadKey ret = " + ret);
                    result.setCode(ret);
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.setCode(1);
                }
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }
        } else {
            result.setCode(2);
        }
        return result;
    }

    /**
     * 写日志
     */
    private HermesPluginResult writeLog(JSONArray args) {
        HermesPluginResult result = new HermesPluginResult();
        if (args != null && args.length() > 0) {
            if (cashManager != null && contentServerListener.contentServerReady) {
                try {
                    // args[0] is an object with integer "ucLoglevel" and string "Format"; a
                    // missing field gives 1 and no log is written.
                    int ucLoglevel = args.getJSONObject(0).getInt("ucLoglevel");
                    String format = args.getJSONObject(0).getString("Format");
                    Log.d(TAG, "WriteLog ucLoglevel = " + ucLoglevel + " Format:" + format);
                    int ret = cashManager.WriteLog(ucLoglevel, format);
                    Log.d(TAG, "WriteLog ret = " + ret);
                    result.setCode(ret);
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.setCode(1);
                }
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }
        } else {
            result.setCode(2);
        }
        return result;
    }

    /**
     * 日志配置
     */
    private HermesPluginResult setLogInfo(JSONArray args) {
        HermesPluginResult result = new HermesPluginResult();
        if (args != null && args.length() > 0) {
            if (cashManager != null && contentServerListener.contentServerReady) {
                try {
                    // args[0] needs all five fields. A missing or mistyped value gives 1 before
                    // SetLogInfo runs, and a completed call always reports 0.
                    int LogLevel = args.getJSONObject(0).getInt("LogLevel");
                    String pFileLocation = args.getJSONObject(0).getString("pFileLocation");
                    String pFileName = args.getJSONObject(0).getString("pFileName");
                    int iMaxSize = args.getJSONObject(0).getInt("iMaxSize");
                    int iKeepingDate = args.getJSONObject(0).getInt("iKeepingDate");
                    cashManager.SetLogInfo(LogLevel, pFileLocation, pFileName, iMaxSize, iKeepingDate);
                    result.setCode(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.setCode(1);
                }
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }
        } else {
            result.setCode(2);
        }
        return result;
    }

    /**
     * 获取活动日志，结果通过回调返回
     */
    private HermesPluginResult getActiveLog(JSONArray args, JsCallbackContext jsCallbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        // args is [callbackId, int operation, date string].
        if (args != null && args.length() > 0) {
            if (cashManager != null && contentServerListener.contentServerReady) {
                String callbackId = null;
                try {
                    callbackId = args.getString(0);
                    Log.d(TAG, "getActiveLog callbackId = " + callbackId);
                } catch (JSONException e) {
                    if (callbackId != null) {
                        sendErrorResult(jsCallbackContext, 2,"Bad param");
                    }
                    result.setCode(2);
                    result.setMessage("Bad param");
                    e.printStackTrace();
                    return result;
                }
                jsCallbackContext.setCallbackId(callbackId);
                // Registration comes before the request so activeLogListener can find the context.
                // If reading the operation or date then fails, the context stays registered and no
                // callback is sent, so code 1 is the only sign of failure; dispense, by contrast,
                // answers through its listener.
                registerContext(activeLogListener, jsCallbackContext);
                result.setCode(0);
                try {
                    int Operation = args.getInt(1);
                    String Date = args.getString(2);
                    cashManager.getActiveLog(Operation, Date, activeLogListener);
                    result.setCode(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.setCode(1);
                }
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }
        } else {
            result.setCode(2);
        }
        return result;
    }

    /**
     * 回收钞票，结果通过回调返回
     */
    private HermesPluginResult cashRecover(JSONArray args, JsCallbackContext jsCallbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        if (args != null && args.length() > 0) {
            if (cashManager != null && contentServerListener.contentServerReady) {
                String callbackId = null;
                try {
                    // Only args[0] is read, and it is read before the request, so an unreadable id
                    // returns 2 without contacting the device. The recover outcome comes back
                    // through cashRecoverListener.
                    callbackId = args.getString(0);
                    Log.d(TAG, "recover callbackId = " + callbackId);
                    cashManager.cashRecover(cashRecoverListener);
                } catch (JSONException e) {
                    if (callbackId != null) {
                        sendErrorResult(jsCallbackContext, 2,"Bad param");
                    }
                    result.setCode(2);
                    result.setMessage("Bad param");
                    e.printStackTrace();
                    return result;
                }
                jsCallbackContext.setCallbackId(callbackId);
                registerContext(cashRecoverListener, jsCallbackContext);
                result.setCode(0);
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }
        } else {
            result.setCode(2);
        }
        return result;
    }

    /**
     * 检测钞票是否被取走，结果通过回调返回
     */
    private HermesPluginResult cashGettedStatus(JSONArray args, JsCallbackContext jsCallbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        if (args != null && args.length() > 0) {
            if (cashManager != null && contentServerListener.contentServerReady) {
                String callbackId = null;
                try {
                    // args is [callbackId, int amount]. Any unreadable value returns 2 "Bad param"
                    // before the request is made, rather than the 1 the synchronous handlers use.
                    callbackId = args.getString(0);
                    Log.d(TAG, "gettedStatus callbackId = " + callbackId);
                    int nAmount = args.getInt(1);
                    cashManager.cashGettedStatus(cashGettedListener, nAmount);
                } catch (JSONException e) {
                    if (callbackId != null) {
                        sendErrorResult(jsCallbackContext, 2,"Bad param");
                    }
                    result.setCode(2);
                    result.setMessage("Bad param");
                    e.printStackTrace();
                    return result;
                }
                jsCallbackContext.setCallbackId(callbackId);
                registerContext(cashGettedListener, jsCallbackContext);
                result.setCode(0);
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }
        } else {
            result.setCode(2);
        }
        return result;
    }

    /**
     * 关闭设备报警，结果通过回调返回
     */
    private HermesPluginResult closeDeviceAlarm(JSONArray args, JsCallbackContext jsCallbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        if (args != null && args.length() > 0) {
            if (cashManager != null && contentServerListener.contentServerReady) {
                String callbackId = null;
                try {
                    // args holds the callback id and three strings, passed in order as role, phone
                    // number and money pack. All four are read before the request, so a missing
                    // one returns 2 and nothing is sent.
                    callbackId = args.getString(0);
                    String operateRole = args.getString(1);
                    String operatePhoneNum = args.getString(2);
                    String vMoneyPack = args.getString(3);
                    Log.d(TAG, "closeAlarm callbackId = " + callbackId);
                    cashManager.closeDeviceAlarm(operateRole, operatePhoneNum, vMoneyPack, alarmListener);
                } catch (JSONException e) {
                    if (callbackId != null) {
                        sendErrorResult(jsCallbackContext, 2,"Bad param");
                    }
                    result.setCode(2);
                    result.setMessage("Bad param");
                    e.printStackTrace();
                    return result;
                }
                jsCallbackContext.setCallbackId(callbackId);
                registerContext(alarmListener, jsCallbackContext);
                result.setCode(0);
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }
        } else {
            result.setCode(2);
        }
        return result;
    }

    /**
     * 获取设备厂商信息和版本
     */
    private HermesPluginResult getAtmDevInfo() {
        HermesPluginResult result = new HermesPluginResult();
        if (cashManager != null && contentServerListener.contentServerReady) {
            try {
                Bundle bundle;
                bundle = cashManager.getATMDevInfo();// vendorInfo,version
                // Only the "vendorInfo" and "version" keys are copied, each only if present; a
                // null bundle leaves both code and data unset on the result.
                if (bundle != null) {
                    JSONObject object = new JSONObject();
                    if (bundle.containsKey("vendorInfo")) {
                        object.put("vendorInfo", bundle.getString("vendorInfo"));
                    }
                    if (bundle.containsKey("version")) {
                        object.put("version", bundle.getString("version"));
                    }
                    result.setCode(0);
                    result.setData(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result.setCode(1);
            }
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * 操作CDM模块
     */
    private HermesPluginResult operationCdmSystem(JSONArray args) {
        HermesPluginResult result = new HermesPluginResult();
        if (args != null && args.length() > 0) {
            if (cashManager != null && contentServerListener.contentServerReady) {
                try {
                    // args is [module name, JSON input string]. A non-empty reply string is
                    // returned as the data with code 0; an empty one gives code 1.
                    String moduleName = args.getString(0);
                    String jsonInput = args.getString(1);
                    String jsonInOut = cashManager.operationCDMSystem(moduleName, jsonInput);
                    if(!jsonInOut.isEmpty()){
                        result.setCode(0);
                        result.setData(jsonInOut);
                    }else{
                        result.setCode(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.setCode(1);
                }
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }
        } else {
            result.setCode(2);
        }
        return result;
    }

    /**
     * 获取冠字号，结果通过回调返回
     */
    private HermesPluginResult getCashSnr(JSONArray args, JsCallbackContext jsCallbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        if (args != null && args.length() > 0) {
            if (cashManager != null && contentServerListener.contentServerReady) {
                String callbackId = null;
                int ret = -1;
                try {
                    callbackId = args.getString(0);
                    // The amount is read as a string and the timeout as an int. All three values
                    // are read before the context is registered, so a bad value returns 2 with
                    // nothing registered and no request sent.
                    String nAmount = args.getString(1);
                    int timeout = args.getInt(2);
                    Log.d(TAG, "gettedStatus callbackId = " + callbackId + " nAmount:" + nAmount +
                            " timeout:" + timeout + " cashSNRlistener:" + cashSNRListener);
                    jsCallbackContext.setCallbackId(callbackId);
                    registerContext(cashSNRListener, jsCallbackContext);
                    ret = cashManager.getCashSNR(nAmount, timeout, cashSNRListener);
                } catch (JSONException e) {
                    if (callbackId != null) {
                        sendErrorResult(jsCallbackContext, 2,"Bad param");
                    }
                    result.setCode(2);
                    result.setMessage("Bad param");
                    e.printStackTrace();
                    return result;
                }
                // Only a return of -1 from getCashSNR counts as failure here; any other value
                // gives 0, and the serial numbers arrive through cashSNRListener.
                if (-1 != ret) {
                    result.setCode(0);
                } else {
                    result.setCode(1);
                }
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }
        } else {
            result.setCode(2);
        }
        return result;
    }

    /**
     * 获取设备状态，结果通过回调返回
     */
    private HermesPluginResult getDevStatus(JSONArray args, JsCallbackContext jsCallbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        if (args != null && args.length() > 0) {
            if (cashManager != null && contentServerListener.contentServerReady) {
                String callbackId = null;
                int arg0 = -1;
                try {
                    callbackId = args.getString(0);
                    // The request is made as soon as the id is read. Its returned code only
                    // decides between 0 and 1 here, and the status itself arrives through
                    // devStatusListener as a bundle.
                    arg0 = cashManager.getDevStatus(devStatusListener);
                } catch (JSONException e) {
                    if (callbackId != null) {
                        sendErrorResult(jsCallbackContext, 2,"Bad param");
                    }
                    result.setCode(2);
                    result.setMessage("Bad param");
                    e.printStackTrace();
                    return result;
                }
                jsCallbackContext.setCallbackId(callbackId);
                registerContext(devStatusListener, jsCallbackContext);
                // For example, getDevStatus returning -1 gives code 1, while 0 or any other value
                // gives 0.
                if (-1 != arg0) {
                    result.setCode(0);
                } else {
                    result.setCode(1);
                }
            } else {
                result.setCode(5);
                result.setMessage("Call Service Exception");
            }
        } else {
            result.setCode(2);
        }
        return result;
    }
}
