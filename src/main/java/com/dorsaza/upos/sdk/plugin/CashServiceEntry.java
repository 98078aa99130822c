/*
 * Bridges actions from a web page to a cash-handling service. exec matches the action string and
 * hands the JSONArray arguments to one private handler, which returns a HermesPluginResult. Its
 * code is 0 or a device code on success, 2 for missing or unreadable arguments, 5 when the service
 * is not ready, and 8 for an unknown action. Readiness means manager is non-null and
 * cashlisten.bindServerStatus is true; "open" (start) or "CDMOpenConnect" builds cashobj,
 * cashlisten and manager, while "close" clears the static bind flag. Long-running calls answer
 * later: the handler stores the page's callback id on the JsCallbackContext and registers a
 * listener object with addCallback. That listener then looks the context up, unregisters it and
 * sends a JSONArray whose first slot is an error object or null.
 */
package com.dorsaza.upos.sdk.plugin;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.dorsaza.upos.sdk.atm.cashservice.CashServiceManager;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnActiveLogListener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnAlarmListerner$Stub;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashDispenseListener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashGettedLinstener$Stub;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashRecoverListener$Stub;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnCashSNRListener;
import com.dorsaza.upos.sdk.atm.cashservice.aidl.OnDevStatusListener$Stub;
import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEID;
import com.dorsaza.upos.sdk.atm.cashservice.bean.CASSETTEINFO;
import com.dorsaza.upos.sdk.atm.cashservice.bean.LogObject;
import com.dorsaza.upos.sdk.atm.cashservice.system.CNMD050;
import com.dorsaza.upos.sdk.atm.cashservice.system.Nmd050ListenerImp;
import com.dorsaza.upos.sdk.atm.cashservice.system.OnCashServiceStatusListener;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashServiceEntry extends HermesPluginEntry {
    /**
     * Static, so the bind state is shared by every CashServiceEntry in the process. It becomes
     * true only when ServiceStatusListener.onStatus gets status 0, and false again in logOut.
     * start reads it to choose between a fresh login and replaying a success callback.
     */
    private static boolean isBindedServer = false;
    private static final String TAG = "CashServiceEntry";
    /**
     * Null until start gets a login code other than -1 or openConnect builds it; every guarded
     * handler answers code 5 while it is null.
     */
    private CashServiceManager manager = null;
    private CNMD050 cashobj;
    /**
     * Its bindServerStatus flag is the second half of the readiness guard. The not-yet-bound
     * branch of start sets it false before logging in, while openConnect and the already-bound
     * branch of start set it true.
     */
    private Nmd050ListenerImp cashlisten;
    /**
     * One listener object per kind of asynchronous call, reused for every call of that kind; the
     * callback context registered against it is looked up and removed by the listener on its first
     * answer.
     */
    private OnCashDispenseListenerImpl dispenseListner = new OnCashDispenseListenerImpl();
    private OnActiveLogListenerImpl activeLogListener = new OnActiveLogListenerImpl();
    private OnCashRecoverListenerImpl recoverListener = new OnCashRecoverListenerImpl();
    private OnCashGettedLinstenerImpl gettedLinstener = new OnCashGettedLinstenerImpl();
    private OnAlarmListernerImpl alarmLinstener = new OnAlarmListernerImpl();
    private OnCashSNRListenerImpl cashSNRlistener = new OnCashSNRListenerImpl();
    private OnDevStatusListenerImpl devStatuslistener = new OnDevStatusListenerImpl();

    public CashServiceEntry(){
        // The identifier string, the name "cash" and the version are handed to the base class as
        // they are.
        super("e654660b1280925ce2aceb25cdd3a75e", "cash", "0.1.0");
    }

    @Override
    public HermesPluginResult exec(String instanceId, String action, JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = null;

        // Every call is logged with its raw arguments before dispatch. Matching uses
        // String.equals, so it is exact and case-sensitive, and a null action would throw here.
        Log.i(TAG, "exec instanceId:" + instanceId + " args:" + args + " action:" + action);
        // Each action name maps to one handler. Handlers that also take callbackContext answer the
        // page a second time, later, through a listener; the rest answer only through the returned
        // result.
        if (action.equals("open")) {
            result = start(args, callbackContext);
        }
        else if (action.equals("CDMAddCash")) {
            result = addCash(args);
        }
        else if (action.equals("CDMClearCounters")) {
            result = clearCounters();
        }
        else if (action.equals("CDMCloseConnect")) {
            result = closeConnect();
        }
        else if (action.equals("CDMGetCassetteID")) {
            result = getCassetteId();
        }
        else if (action.equals("CDMDispense")) {
            result = dispense(args, callbackContext);
        }
        else if (action.equals("CDMGetCassetteInfo")) {
            result = getCassetteInfo();
        }
        else if (action.equals("SIUGetDoorStatus")){
            result = getDoorStatus(args);
        }
        else if (action.equals("SIUGetLight")) {
            result = getLight(args);
        }
        else if (action.equals("SIUGetStatus")) {
            result = getSiuStatus();
        }
        else if (action.equals("CDMGetSNRStatus")) {
            result = getSnrStatus();
        }
        else if (action.equals("CDMGetStatus")) {
            result = getStatus();
        }
        else if (action.equals("CDMInit")) {
            result = init(args, callbackContext);
        }
        else if (action.equals("CDMLock")) {
            result = lock();
        }
        else if (action.equals("CDMOpenConnect")) {
            result = openConnect(args, callbackContext);
        }
        else if (action.equals("ResetCassetteInf")) {
            result = resetCassetteInfo();
        }
        else if (action.equals("SIUSetLight")) {
            result = setLight(args);
        }
        else if (action.equals("CAMStartMonitor")) {
            result = startmonitor(args);
        }
        else if (action.equals("CAMStopMonitor")) {
            result = stopMonitor(args);
        }
        else if (action.equals("CDMUnlock")) {
            result = unLock();
        }
        else if (action.equals("close")) {
            result = logOut();
        }
        else if (action.equals("LoadKey")) {
            result = loadKey(args);
        }
        else if (action.equals("WriteLog")) {
            result = writeLog(args);
        }
        else if (action.equals("SetLogInfo")) {
            result = setLogInfo(args);
        }
        else if (action.equals("CDMGetActiveLog")) {
            result = getActiveLog(args, callbackContext);
        }
        else if (action.equals("CDMCashRecover")) {
            result = cashRecover(args,callbackContext);
        }
        else if (action.equals("CDMCashGettedStatus")) {
            result = gettedStatus(args, callbackContext);
        }
        else if (action.equals("closeDeviceAlarmelse") || action.equals("closeDeviceAlarm")) {
            result = closeAlarm(args, callbackContext);
        }
        else if (action.equals("getATMDevInfo")) {
            result = getATMDevInfo();
        }
        else if (action.equals("operationCDMSystem")) {
            result = operationCDMSystem(args);
        }
        else if (action.equals("CashGetSNR")) {
            result = cashGetSNR(args, callbackContext);
        }
        else if (action.equals("GetDevStatus")) {
            result = getDevStatus(args, callbackContext);
        }
        else {
            // Any other action string ends here with code 8 and no callback, so an unknown name
            // never reaches the service.
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }
        return result;
    }

    /**
     * The shared instance, mStatusListener, answers "open"; "CDMInit" and "CDMOpenConnect" each
     * register a fresh instance per call. Whichever context is registered for an instance when a
     * status arrives receives that status.
     */
    class ServiceStatusListener implements OnCashServiceStatusListener {
        @Override
        public void onStatus(int status) {
            // The context is taken and unregistered before anything is sent, so a second status
            // for the same listener finds no context and only logs.
            JsCallbackContext jsContext = getCallbackContext(this);
            removeCallback(this);
            if (null != jsContext) {
                try {
                    JSONArray params = new JSONArray();
                    JSONObject err = null;
                    JSONObject result = null;
                    // Only 0 counts as a successful bind. Any other status is reported with code 1
                    // and "login failed", so the page never sees the service's own nonzero status;
                    // for example status 3 yields [error(1), null].
                    if (0 == status) {
                        Log.i(TAG, "BindCashService success");
                        result = new JSONObject();
                        result.put("isBindCashService", true);
                        // Set before the callback is sent, so a later "open" takes the
                        // already-bound branch of start and skips CDM_Login.
                        isBindedServer = true;
                    } else {
                        Log.e(TAG, "BindCashService failed");
                        err = genJsErrorResult(1,  "login failed");
                    }
                    // The page always gets two slots in this order, error then result, with
                    // exactly one of them null.
                    params.put(err);
                    params.put(result);
                    jsContext.sendJsCallback(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "jsContext is null");
            }
        }

        @Override
        public void onOpenContentStatus(int code) {
            sendCode2Js(code);
        }

        @Override
        public void onInitStatus(int code) {
            sendCode2Js(code);
        }

        /**
         * Shared by onOpenContentStatus and onInitStatus; the page gets a one-element array.
         */
        private void sendCode2Js(int code){
            JsCallbackContext jsContext = getCallbackContext(this);
            removeCallback(this);
            if (null != jsContext) {
                JSONArray params = new JSONArray();
                JSONObject err = null;
                Log.e(TAG, "code:" + code);
                // Every code, 0 included, is wrapped by genJsErrorResult with the fixed message
                // "status result". The page therefore reads the outcome from the code inside the
                // first slot, not from whether that slot is null.
                err = genJsErrorResult(code,  "status result");
                params.put(err);
                jsContext.sendJsCallback(params);
            } else {
                Log.i(TAG, "jsContext is null");
            }
        }
    }

    /**
     * Single listener used by start both for the login status and for the replayed success; init
     * and openConnect create their own instances instead.
     */
    private ServiceStatusListener mStatusListener = new ServiceStatusListener();

    /**
     * Expects args[0] to be the page's callback id. Returns the login code from CDM_Login on a
     * fresh bind, 0 when the static bind flag is already set, and 2 when args is null or empty.
     * The bind outcome itself reaches the page through mStatusListener.
     */
    private HermesPluginResult start(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        if (null != args && 0 < args.length()) {
            // callbackContext must be non-null and have an activity, because the application
            // context is taken before any argument is read.
            Context context = callbackContext.getActivity().getApplicationContext();
            String callbackId = null;
            try {
                callbackId = args.getString(0);
            } catch (JSONException e) {
                if (null != callbackId) {
                    sendErrorCallback(callbackContext, 2, "Bad param");
                }
                result.setCode(2);
                result.setMessage("Bad param");
                e.printStackTrace();
                return result;
            }
            int code = 0;
            // Not yet bound: builds the service object and a listener whose flag starts false, so
            // guarded handlers answer 5 until that flag turns true. It then logs in with
            // mStatusListener as the status target.
            if (false == isBindedServer) {
                Log.i(TAG, "args:" + args);
                cashobj = CNMD050.getinstance(context);
                cashlisten = new Nmd050ListenerImp();
                cashlisten.bindServerStatus = false;
                cashobj.addListener(cashlisten);
                callbackContext.setCallbackId(callbackId);
                // Registering before CDM_Login matters, because onStatus looks this context up by
                // the listener object. Without it the status would only be logged as "jsContext is
                // null".
                addCallback(mStatusListener, callbackContext);
                code = cashobj.CDM_Login(mStatusListener);
            } else {
                // Already bound: cashobj is reused if it exists, otherwise it is created with a
                // listener already marked bound. onStatus(0) is then called directly, so the page
                // gets the same success callback as from a real login, synchronously inside this
                // exec.
                Log.i(TAG, "start isBindedServer is true");
                if (null == cashobj) {
                    cashobj = CNMD050.getinstance(context);
                    cashlisten = new Nmd050ListenerImp();
                    cashlisten.bindServerStatus = true;
                    cashobj.addListener(cashlisten);
                }
                callbackContext.setCallbackId(callbackId);
                addCallback(mStatusListener, callbackContext);
                mStatusListener.onStatus(0);
            }
            // A login code of -1 leaves manager as it was. Any other code, including the 0 from
            // the bound branch, wraps cashobj in a new CashServiceManager that replaces any
            // earlier one.
            if (-1 != code) {
                manager = new CashServiceManager(cashobj);
            }
            result.setCode(code);
            return result;
        }
        // Null or empty args gives code 2 with no message and no callback.
        result.setCode(2);
        return result;
    }

    /**
     * The type parameter is named CASSETTEINFO, so inside this method it hides the imported bean
     * class and stands for whatever cls names. Gson parses the JSON's text form into that class; a
     * null object gives null.
     */
    private<CASSETTEINFO> CASSETTEINFO fromJSON(JSONObject json, Class<CASSETTEINFO> cls) {
        if (null == json) {
            return null;
        }
        Gson gson = new Gson();
        CASSETTEINFO obj = gson.fromJson(json.toString(), cls);
        return obj;
    }

    /**
     * args[0] is the amount. Returns the manager's code, 1 if args[0] cannot be read as an int, 2
     * for empty args and 5 when not ready.
     */
    private HermesPluginResult addCash(JSONArray args) {
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        int code = 0;
        if (null != manager && true == cashlisten.bindServerStatus) {
            try {
                // org.json coerces a numeric string or a double to an int, so "100" or 100.7 both
                // become 100; a non-numeric value throws and becomes code 1.
                int amount = args.getInt(0);
                Log.i(TAG, "arg1:" + amount);
                code = manager.addCash(amount);
            } catch (JSONException e) {
                code = 1;
                e.printStackTrace();
            }
            Log.i(TAG, "addCash:" + code);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
            return result;
        }
        result.setCode(code);
        return result;
    }

    private HermesPluginResult clearCounters() {
        HermesPluginResult result = new HermesPluginResult();
        int code = 0;
        if (null != manager && true == cashlisten.bindServerStatus) {
            // The manager's outcome is not read here; once the guard passes, the page always gets
            // code 0 with "Success".
            manager.clearCounters();
            code = 0;
            result.setCode(code);
            result.setMessage("Success");
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    private HermesPluginResult closeConnect() {
        HermesPluginResult result = new HermesPluginResult();
        if (null != manager && true == cashlisten.bindServerStatus) {
            int code = 0;
            // The manager's code is passed through unchanged as the result code.
            code = manager.closeConnect();
            Log.d(TAG, "closeConnect code = " + code);
            result.setCode(code);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    private HermesPluginResult getCassetteId() {
        HermesPluginResult result = new HermesPluginResult();
        if (null != manager && true == cashlisten.bindServerStatus) {
            int code = 0;
            // Nine pre-built beans and a nine-slot count array are handed to the manager, which
            // fills them in place rather than returning new objects.
            CASSETTEID[] cassetteIds = {new CASSETTEID(), new CASSETTEID(), new CASSETTEID(), new CASSETTEID(), new CASSETTEID(),
                    new CASSETTEID(), new CASSETTEID(), new CASSETTEID(), new CASSETTEID()};
            int[] cassetteCounts = new int[9];
            code = manager.getCassetteID(cassetteIds, cassetteCounts);
            Log.d(TAG, "getCassetteId code = " + code);
            // Data is attached only when the code is not -1, and only cassetteCounts[0] is
            // reported, as nCassettes. For example counts[0] = 4 gives nCassettes 4, while
            // pCassetteID still lists all nine entries, filled or not.
            if (-1 != code) {
                JSONObject obj = new JSONObject();
                try {
                    // Each bean goes to the page as a JSON object of its fields.
                    obj.put("pCassetteID", new JSONArray(new Gson().toJson(cassetteIds)));
                    obj.put("nCassettes", cassetteCounts[0]);
                } catch (JSONException e) {
                    // A JSON failure is only printed; the result keeps the manager's code and
                    // whatever part of the object was built.
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                Log.d(TAG, "getCassetteId data = " + gson.toJson(obj) + " int:" + cassetteCounts[0]);
                result.setData(obj);
            }
            result.setCode(code);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * Expects args as [callbackId, amount, timeout]. Once the callback id is read and the service
     * is ready, the returned code is 0; the dispense outcome reaches the page only through
     * dispenseListner.showResult.
     */
    private HermesPluginResult dispense(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        int code = 0;
        if (null == manager || false == cashlisten.bindServerStatus) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
            return result;
        }
        String callbackId = null;
        try {
            Log.d(TAG, "dispense callbackIds = " + callbackId);
            callbackId = args.getString(0);
            Log.d(TAG, "dispense callbackId = " + callbackId);
        } catch (JSONException e) {
            if (null != callbackId) {
                sendErrorCallback(callbackContext, 2, "Bad param");
            }
            result.setCode(2);
            result.setMessage("Bad param");
            e.printStackTrace();
            return result;
        }
        // The callback is registered before dispensing so that showResult, whenever the service
        // calls it, can find this context.
        callbackContext.setCallbackId(callbackId);
        addCallback(dispenseListner, callbackContext);
        try {
            // A missing or non-int amount or timeout skips manager.dispense. showResult(-1, null,
            // null) is called directly instead, which sends the page error code -1 with "dispense
            // failed" and unregisters the context.
            int amount = args.getInt(1);
            int timeout = args.getInt(2);
            Log.d(TAG, "dispense arg0 = " + amount);
            code = manager.dispense(amount, timeout, dispenseListner);
            Log.d(TAG, "dispense ret = " + code);
        } catch (JSONException e) {
            try {
                dispenseListner.showResult(-1, null, null);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        code = 0;
        result.setCode(code);
        return result;
    }

    private HermesPluginResult getCassetteInfo() {
        HermesPluginResult result = new HermesPluginResult();
        if (null != manager && true == cashlisten.bindServerStatus) {
            int code = 0;
            // Nine beans are pre-built for the manager to fill in place.
            CASSETTEINFO[] tCassInfo = {new CASSETTEINFO(), new CASSETTEINFO(), new CASSETTEINFO(), new CASSETTEINFO(),
                    new CASSETTEINFO(), new CASSETTEINFO(), new CASSETTEINFO(), new CASSETTEINFO(), new CASSETTEINFO()};
            // Each bean gets its own CASSETTEID, so the nested field is a distinct object. Gson
            // then writes it as a nested JSON object instead of leaving out a null field.
            for (CASSETTEINFO data : tCassInfo) {
                data.sCassetteID = new CASSETTEID();
            }
            int[] cassetteCounts = new int[9];
            // The code is taken without a -1 check, so the data array is built and attached
            // whatever the manager reports.
            code = manager.getCassetteInfo(tCassInfo, cassetteCounts);
            JSONArray array = new JSONArray();
            try {
                JSONArray info = new JSONArray();
                for (int i=0; i<tCassInfo.length; ++i) {
                    // Each bean goes to the page as a JSON object of its fields.
                    info.put(i, new JSONObject(new Gson().toJson(tCassInfo[i])));
                }
                // The data is a two-slot array: slot 0 holds the nine cassette objects and slot 1
                // holds cassetteCounts[0]. For example counts[0] = 3 gives [[nine objects], 3].
                array.put(0, info);
                array.put(1, cassetteCounts[0]);
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON failure replaces the manager's code with 1, but whatever was built is
                // still attached below.
                code = 1;
            }
            result.setData(array);
            Gson gson = new Gson();
            Log.d(TAG, "getCassetteInfo data = " + gson.toJson(array) + " int:" + cassetteCounts[0]);
            Log.d(TAG, "getCassetteInfo code = " + code);
            result.setCode(code);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    private HermesPluginResult getDoorStatus(JSONArray args) {
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        if (null != manager && true == cashlisten.bindServerStatus)  {
            int code = 0;
            try {
                // args[0] is the door index; the manager's return value is the whole answer, sent
                // as the result code.
                int doorIndex = args.getInt(0);
                code = manager.getDoorStatus(doorIndex);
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
        return result;
    }

    private HermesPluginResult getLight(JSONArray args) {
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        if (null != manager && true == cashlisten.bindServerStatus)  {
            int code = 0;
            try {
                // args[0] must be an object with an int "Index"; a missing key or a non-object
                // gives code 1 without calling the manager.
                JSONObject obj = args.getJSONObject(0);
                int index = obj.getInt("Index");
                code = manager.getLight(index);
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
        return result;
    }

    private HermesPluginResult getSiuStatus() {
        HermesPluginResult result = new HermesPluginResult();
        if (null != manager && true == cashlisten.bindServerStatus) {
            int code = 0;
            // The status is the result code itself, with no data payload.
            code = manager.getSiuStatus();
            Log.d(TAG, "getsSiuStatus code = " + code);
            result.setCode(code);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    private HermesPluginResult getSnrStatus() {
        HermesPluginResult result = new HermesPluginResult();
        if (null != manager && true == cashlisten.bindServerStatus) {
            int code = 0;
            // As in getSiuStatus, the manager's value is the result code and nothing else is sent.
            code = manager.getSNRStatus();
            Log.d(TAG, "getSnrStatus code = " + code);
            result.setCode(code);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    private HermesPluginResult getStatus() {
        HermesPluginResult result = new HermesPluginResult();
        if (null != manager && true == cashlisten.bindServerStatus) {
            int code = 0;
            // As in getSiuStatus, the manager's value is the result code and nothing else is sent.
            code = manager.getStatus();
            Log.d(TAG, "getStatus code = " + code);
            result.setCode(code);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * args[0] is the callback id. manager.init runs on its own thread, so exec returns 0 without
     * waiting. The init code reaches JavaScript through onInitStatus of a listener created for
     * that call.
     */
    private HermesPluginResult init(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        String callbackId = null;
        try {
            callbackId = args.getString(0);
            Log.d(TAG, "init callbackId = " + callbackId);
        } catch (JSONException e) {
            if (null != callbackId) {
                sendErrorCallback(callbackContext, 2, "Bad param");
            }
            result.setCode(2);
            result.setMessage("Bad param");
            e.printStackTrace();
            return result;
        }
        Log.d(TAG, "init bindServerStatus = " + (null != cashlisten && cashlisten.bindServerStatus));
        // Unlike openConnect, init never builds manager, so it needs an earlier "open" or
        // "CDMOpenConnect"; otherwise it answers 5 and sends no callback.
        if (null != manager && true == cashlisten.bindServerStatus) {
            callbackContext.setCallbackId(callbackId);
            // A new listener per call keeps overlapping init calls from sharing one registration,
            // since each listener looks up and removes only its own entry.
            final ServiceStatusListener initListener = new ServiceStatusListener();
            addCallback(initListener, callbackContext);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    int code = 0;
                    // manager is read from the field when the thread runs, so a manager replaced
                    // in the meantime by start or openConnect is the one that gets used.
                    code = manager.init();
                    Log.d(TAG, "init code = " + code);
                    initListener.onInitStatus(code);
                }
            }.start();
            result.setCode(0);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    private  HermesPluginResult lock() {
        HermesPluginResult result = new HermesPluginResult();
        if (null != manager && true == cashlisten.bindServerStatus) {
            int code = 0;
            // Passes the manager's lock code straight through.
            code = manager.lock();
            Log.d(TAG, "lock code = " + code);
            result.setCode(code);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * Expects args as [callbackId, {"Dev": string, "nBaudrate": number}]. Unlike the other guarded
     * handlers it can run before "open": it creates the service object, a listener already marked
     * bound and a manager, all without logging in.
     */
    private HermesPluginResult openConnect(final JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        String callbackId = null;
        try {
            callbackId = args.getString(0);
            Log.d(TAG, "openConnect callbackId = " + callbackId);
        } catch (JSONException e) {
            if (null != callbackId) {
                sendErrorCallback(callbackContext, 2, "Bad param");
            }
            result.setCode(2);
            result.setMessage("Bad param");
            e.printStackTrace();
            return result;
        }
        // Only a null manager triggers setup. An existing manager and cashlisten are kept,
        // including one from start whose flag is still false, and in that case the guard below
        // answers 5.
        if (null == manager) {
            Context context = callbackContext.getActivity().getApplicationContext();
            cashobj = CNMD050.getinstance(context);
            cashlisten =new Nmd050ListenerImp();
            cashlisten.bindServerStatus = true;
            cashobj.addListener(cashlisten);
            manager = new CashServiceManager(cashobj);
        }
        Log.d(TAG, "openConnect bindServerStatus = " + cashlisten.bindServerStatus);
        // After setup manager is non-null, so this check turns only on the listener flag.
        if (null != manager && true == cashlisten.bindServerStatus) {
            callbackContext.setCallbackId(callbackId);
            // A fresh listener per call, as in init, so each connection attempt reports to its own
            // context.
            final ServiceStatusListener openListener = new ServiceStatusListener();
            addCallback(openListener, callbackContext);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    int code = 0;
                    try {
                        // args[1] is read on the worker thread, so a missing or malformed
                        // connection object does not fail exec; the page instead gets code 1
                        // through onOpenContentStatus.
                        JSONObject obj = args .getJSONObject(1);
                        // The baud rate is read as a long and boxed before it is handed to
                        // openConnect along with the device string.
                        Long baudRate = obj.getLong("nBaudrate");
                        String dev = obj.getString("Dev");
                        code = manager.openConnect(dev, baudRate);
                        Log.d(TAG, "openConnect code = " + code);
                        openListener.onOpenContentStatus(code);
                    } catch (JSONException e) {
                        openListener.onOpenContentStatus(1);
                        e.printStackTrace();
                    }
                }
            }.start();
            // exec returns 0 before the connection attempt finishes; the real code arrives later
            // through openListener.
            result.setCode(0);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    private HermesPluginResult resetCassetteInfo() {
        HermesPluginResult result = new HermesPluginResult();
        if (null != manager && true == cashlisten.bindServerStatus) {
            // As in clearCounters, the manager's outcome is not read; the page gets 0 and
            // "Success".
            manager.resetCassetteInf();
            result.setCode(0);
            result.setMessage("Success");
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    private HermesPluginResult setLight(JSONArray args){
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        if (null != manager && true == cashlisten.bindServerStatus) {
            int code = 0;
            try {
                // args[0] must be an object with int "Index" and "nFlag"; if either is missing the
                // result is 1 and setLight is not called.
                JSONObject obj = args .getJSONObject(0);
                int index = obj.getInt("Index");
                int ret = obj.getInt("nFlag");
                code = manager.setLight(index, ret);
                Log.d(TAG, "setLight ret = " + ret);
            } catch (JSONException e) {
                code = 1;
                e.printStackTrace();
            }
            result.setCode(code);
        } else {
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    private HermesPluginResult startmonitor(JSONArray args){
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        if (null != manager && true == cashlisten.bindServerStatus) {
            int code = 0;
            try {
                // args[0] is an int handed to startMonitor; a value that cannot be read as an int
                // gives code 1.
                int obj = args.getInt(0);
                code = manager.startMonitor(obj);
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
        return result;
    }

    private HermesPluginResult stopMonitor(JSONArray args){
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        if (null != manager && true == cashlisten.bindServerStatus) {
            int code = 0;
            try {
                // Same argument shape as startmonitor: one int in args[0].
                int obj = args.getInt(0);
                code = manager.stopMonitor(obj);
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
        return result;
    }

    private HermesPluginResult unLock() {
        HermesPluginResult result = new HermesPluginResult();
        if (null == manager || false == cashlisten.bindServerStatus) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
            return result;
        }
        // Takes no arguments and returns the manager's unlock code.
        int ret = manager.unlock();
        Log.d(TAG, "unLock ret = " + ret);
        result.setCode(ret);
        return result;
    }

    /**
     * Handles "close": it logs out through cashobj if one exists, clears the static bind flag, and
     * always answers 0 with "Success".
     */
    private HermesPluginResult logOut() {
        HermesPluginResult result = new HermesPluginResult();
        if (null != cashobj) {
            cashobj.CDM_Logout();
        }
        int code = 0;
        String msg = "Success";
        // manager and cashlisten are left in place, so the guard in other handlers still reads the
        // old listener's flag. The next "open" sees the cleared flag and logs in again with a new
        // listener.
        isBindedServer = false;
        result.setCode(code);
        result.setMessage(msg);
        return result;
    }

    private HermesPluginResult loadKey(JSONArray args){
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        if (null == manager || false == cashlisten.bindServerStatus) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
            return result;
        }
        try {
            // args[0] must be an object with int "KeyID" and string "KeyValue". Only the id is
            // logged; the value goes straight to LoadKey.
            JSONObject obj = args.getJSONObject(0);
            int keyID = obj.getInt("KeyID");
            String keyValue = obj.getString("KeyValue");
            Log.d(TAG, "LoadKey keyID = " + keyID);
            int ret = manager.LoadKey(keyID, keyValue);
            Log.d(TAG, "LoadKey ret = " + ret);
            result.setCode(ret);
        } catch (JSONException e) {
            // Both fields are read before the call, so any missing field gives code 1 and LoadKey
            // is not called.
            e.printStackTrace();
            result.setCode(1);
        }
        return result;
    }

    private HermesPluginResult writeLog(JSONArray args){
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        if (null == manager || false == cashlisten.bindServerStatus) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
            return result;
        }
        try {
            // args[0] must be an object with int "ucLoglevel" and string "Format", which go as
            // they are to the manager's WriteLog.
            JSONObject obj = args.getJSONObject(0);
            int ucLoglevel = obj.getInt("ucLoglevel");
            String format =obj.getString("Format");
            Log.d(TAG, "WriteLog ucLoglevel = " + ucLoglevel + " Format:" + format);
            int ret = manager.WriteLog(ucLoglevel, format);
            Log.d(TAG, "WriteLog ret = " + ret);
            result.setCode(ret);
        } catch (JSONException e) {
            e.printStackTrace();
            result.setCode(1);
        }
        return result;
    }

    private HermesPluginResult setLogInfo(JSONArray args){
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        if (null == manager || false == cashlisten.bindServerStatus) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
            return result;
        }
        try {
            // All five fields of args[0] are read before SetLogInfo is called, so any missing one
            // gives code 1 and the call is skipped.
            JSONObject obj = args.getJSONObject(0);
            int LogLevel = obj.getInt("LogLevel");
            String pFileLocation = obj.getString("pFileLocation");
            String pFileName = obj.getString("pFileName");
            int iMaxSize = obj.getInt("iMaxSize");
            int iKeepingDate = obj.getInt("iKeepingDate");
            manager.SetLogInfo(LogLevel, pFileLocation, pFileName, iMaxSize, iKeepingDate);
            // SetLogInfo's outcome is not read; 0 means only that every field parsed.
            result.setCode(0);
        } catch (JSONException e) {
            e.printStackTrace();
            result.setCode(1);
        }
        return result;
    }

    /**
     * Expects args as [callbackId, type, date]; the log entries arrive later through
     * activeLogListener.
     */
    private HermesPluginResult getActiveLog(JSONArray args, JsCallbackContext callbackContext){
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        if (null == manager || false == cashlisten.bindServerStatus) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
            return result;
        }
        String callbackId = null;
        try {
            callbackId = args.getString(0);
            Log.d(TAG, "getActiveLog callbackId = " + callbackId);
        } catch (JSONException e) {
            if (null != callbackId) {
                sendErrorCallback(callbackContext, 2, "Bad param");
            }
            result.setCode(2);
            result.setMessage("Bad param");
            e.printStackTrace();
            return result;
        }
        // The listener is registered before type and date are read. If they fail to parse, the
        // result is 1 and getActiveLog is not called.
        callbackContext.setCallbackId(callbackId);
        addCallback(activeLogListener, callbackContext);
        result.setCode(0);
        try {
            int type = args.getInt(1);
            String date = args.getString(2);
            manager.getActiveLog(type, date, activeLogListener);
            result.setCode(0);
        } catch (JSONException e) {
            e.printStackTrace();
            result.setCode(1);
        }
        return result;
    }

    private HermesPluginResult cashRecover(JSONArray args, JsCallbackContext callbackContext){
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        if (null == manager || false == cashlisten.bindServerStatus) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
            return result;
        }
        String callbackId = null;
        // args[0] is the only argument. The listener is registered before cashRecover so that its
        // status can find this context.
        try {
            callbackId = args.getString(0);
            Log.d(TAG, "recover callbackId = " + callbackId);
            callbackContext.setCallbackId(callbackId);
            addCallback(recoverListener, callbackContext);
            // exec returns 0 right after this call; the recovery outcome comes later through
            // recoverListener.
            manager.cashRecover(recoverListener);
        } catch (JSONException e) {
            if (null != callbackId) {
                sendErrorCallback(callbackContext, 2, "Bad param");
            }
            result.setCode(2);
            result.setMessage("Bad param");
            e.printStackTrace();
            return result;
        }

        result.setCode(0);
        return result;
    }

    private HermesPluginResult gettedStatus(JSONArray args, JsCallbackContext callbackContext){
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        if (null == manager || false == cashlisten.bindServerStatus) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
            return result;
        }

        String callbackId = null;
        try {
            callbackId = args.getString(0);
            Log.d(TAG, "gettedStatus callbackId = " + callbackId);
            // The timeout is read before anything is registered. A missing or non-int args[1]
            // therefore answers 2 without registering the listener or calling the service.
            int timeout = args.getInt(1);
            callbackContext.setCallbackId(callbackId);
            addCallback(gettedLinstener, callbackContext);
            manager.cashGettedStatus(gettedLinstener, timeout);
        } catch (JSONException e) {
            if (null != callbackId) {
                sendErrorCallback(callbackContext, 2, "Bad param");
            }
            result.setCode(2);
            result.setMessage("Bad param");
            e.printStackTrace();
            return result;
        }

        result.setCode(0);
        return result;
    }

    private HermesPluginResult closeAlarm(JSONArray args,JsCallbackContext callbackContext){
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        if (null == manager || false == cashlisten.bindServerStatus) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
            return result;
        }

        String callbackId = null;
        try {
            // Expects [callbackId, operateRole, phoneNum, validateMsg]. All four are read before
            // registration, so a missing one gives 2 and the service is not called.
            callbackId = args.getString(0);
            String operateRole = args.getString(1);
            String phoneNum = args.getString(2);
            String validateMsg = args.getString(3);
            Log.d(TAG, "closeAlarm callbackId = " + callbackId);
            callbackContext.setCallbackId(callbackId);
            addCallback(alarmLinstener, callbackContext);
            // The result is 0 right after the request; the outcome and a timeout value come
            // through alarmLinstener.
            manager.closeDeviceAlarm(operateRole,phoneNum,validateMsg,alarmLinstener);
        } catch (JSONException e) {
            if (null != callbackId) {
                sendErrorCallback(callbackContext, 2, "Bad param");
            }
            result.setCode(2);
            result.setMessage("Bad param");
            e.printStackTrace();
            return result;
        }
        result.setCode(0);
        return result;
    }

    private HermesPluginResult getATMDevInfo(){
        HermesPluginResult result = new HermesPluginResult();
        if (null == manager || false == cashlisten.bindServerStatus) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
            return result;
        }
        try {
            // Only the keys vendorInfo and version are copied, each only if present; any other
            // keys in the bundle are ignored.
            Bundle bundle = manager.getATMDevInfo();
            if (null != bundle) {
                JSONObject obj = new JSONObject();
                if (bundle.containsKey("vendorInfo")){
                    String name = bundle.getString("vendorInfo");
                    obj.put("vendorInfo", name);
                }
                if (bundle.containsKey("version")) {
                    String version = bundle.getString("version");
                    obj.put("version", version);
                }
                // Code 0 and the data are set only when the manager returns a bundle.
                result.setCode(0);
                result.setData(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result.setCode(1);
        }
        return result;
    }

    private HermesPluginResult operationCDMSystem(JSONArray args) {
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        if (null == manager || false == cashlisten.bindServerStatus) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
            return result;
        }
        try {
            // args[0] and args[1] are strings handed on as type and command; the manager's reply
            // string becomes the data.
            String type = args.getString(0);
            String cmd = args.getString(1);
            String data = manager.operationCDMSystem(type, cmd);
            // An empty reply counts as failure: "" gives code 1 with no data, while "OK" gives
            // code 0 with data "OK".
            if (false == data.isEmpty()) {
                result.setCode(0);
                result.setData(data);
            } else {
                result.setCode(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result.setCode(1);
        }
        return result;
    }

    /**
     * Expects [callbackId, amount, timeout]; the serial numbers arrive later through
     * cashSNRlistener, and the returned code only says whether the request was accepted.
     */
    private HermesPluginResult cashGetSNR(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        if (null == manager || false == cashlisten.bindServerStatus) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
            return result;
        }

        String callbackId = null;
        addCallback(cashSNRlistener, callbackContext);
        int flag = -1;
        try {
            callbackId = args.getString(0);
            callbackContext.setCallbackId(callbackId);
            // The amount is read with getString, so a number sent by the page is passed on in
            // string form; for example 200 becomes "200".
            String nAmount = args.getString(1);
            int timeout = args.getInt(2);
            Log.d(TAG, "gettedStatus callbackId = " + callbackId + " nAmount:" + nAmount + " timeout:" + timeout + " cashSNRlistener:" + cashSNRlistener);
            flag = manager.getCashSNR(nAmount,timeout,cashSNRlistener);
        } catch (JSONException e) {
            if (null != callbackId) {
                sendErrorCallback(callbackContext, 2, "Bad param");
            }
            result.setCode(2);
            result.setMessage("Bad param");
            e.printStackTrace();
            return result;
        }
        // flag starts at -1 and only the manager's return changes it. A -1 from getCashSNR gives
        // code 1; any other value gives code 0.
        if (-1 != flag) {
            result.setCode(0);
        } else {
            result.setCode(1);
        }
        return result;
    }

    private HermesPluginResult getDevStatus(JSONArray args, JsCallbackContext callbackContext){
        HermesPluginResult result = new HermesPluginResult();
        if (null == args || 0 >= args.length()) {
            result.setCode(2);
            return result;
        }
        if (null == manager || false == cashlisten.bindServerStatus) {
            result.setCode(5);
            result.setMessage("Call Service Exception");
            return result;
        }
        String callbackId = null;
        int flag = -1;
        try {
            callbackId = args.getString(0);
            callbackContext.setCallbackId(callbackId);
            // args[0] is the only argument read; the status bundle comes later through
            // devStatuslistener.
            addCallback(devStatuslistener, callbackContext);
            flag = manager.getDevStatus(devStatuslistener);
        } catch (JSONException e) {
            if (null != callbackId) {
                sendErrorCallback(callbackContext, 2, "Bad param");
            }
            result.setCode(2);
            result.setMessage("Bad param");
            e.printStackTrace();
            return result;
        }

        // As in cashGetSNR, a -1 return gives code 1 and anything else gives 0.
        if (-1 != flag) {
            result.setCode(0);
        } else {
            result.setCode(1);
        }
        return result;
    }

    /**
     * Answers "CDMDispense". The service calls showResult once per dispense, and dispense also
     * calls it directly with -1 when amount or timeout cannot be read.
     */
    class OnCashDispenseListenerImpl extends OnCashDispenseListener.Stub {
        @Override
        public void showResult(int code, String crownList, CASSETTEINFO[] cashOutInfo) throws RemoteException {
            // The context is looked up and removed first, so only the first result after each
            // registration reaches the page.
            JsCallbackContext jsContext = getCallbackContext(this);
            removeCallback(this);
            if (null != jsContext) {
                try {
                    JSONArray params = new JSONArray();
                    JSONObject err = null;
                    JSONObject result = null;
                    JSONArray info = null;
                    // On 0 the page gets [null, {CashSN, cassetteinfo}]; any other code gives
                    // [error(code, "dispense failed"), null].
                    if (0 == code) {
                        Log.i(TAG, "showResult success");
                        result = new JSONObject();
                        result.put("CashSN", crownList);
                        info = new JSONArray();
                        // With no cassette info from the service, one default CASSETTEINFO is
                        // sent, so cassetteinfo is never an empty array.
                        if (null != cashOutInfo && 0 < cashOutInfo.length) {
                            for (int i = 0; i < cashOutInfo.length; ++i) {
                                info.put(i, new JSONObject(new Gson().toJson(cashOutInfo[i])));
                            }
                        } else {
                            CASSETTEINFO cashInfo = new CASSETTEINFO();
                            info.put(0, new JSONObject(new Gson().toJson(cashInfo)));
                        }
                        result.put("cassetteinfo", info);
                    } else {
                        Log.e(TAG, "showResult failed");
                        err = genJsErrorResult(code, "dispense failed");
                    }
                    params.put(err);
                    params.put(result);
                    jsContext.sendJsCallback(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "jsContext is null");
            }
        }
    }
    /**
     * Answers "CDMCashGettedStatus" with a one-slot array: [null] for code 0, otherwise
     * [error(code, "cash is not get")].
     */
    class OnCashGettedLinstenerImpl extends OnCashGettedLinstener$Stub {
        /**
         * Shadows the outer TAG, so this class logs under its own tag.
         */
        private static final String TAG = "OnCashIsGetedListenerImpl";

        @Override
        public void gettedStatus(int code)  throws RemoteException {
            JsCallbackContext jsContext = getCallbackContext(this);
            removeCallback(this);
            if (null != jsContext) {
                JSONArray params = new JSONArray();
                JSONObject err = null;
                if (0 != code) {
                    Log.e(TAG,"CashGetted failed");
                    err = genJsErrorResult(code,  "cash is not get");
                } else {
                    Log.i(TAG,"cash is Getted");
                }
                params.put(err);
                jsContext.sendJsCallback(params);
            } else {
                Log.i(TAG, "jsContext is null");
            }
        }
    }
    /**
     * Answers "CDMGetActiveLog" with two slots: the error or null, then the log array or null.
     */
    class OnActiveLogListenerImpl extends OnActiveLogListener.Stub {
        @Override
        public void getActiveLog(int code, LogObject []log) throws RemoteException {
            JsCallbackContext jsContext = getCallbackContext(this);
            removeCallback(this);
            if (null != jsContext) {
                try {
                    JSONArray params = new JSONArray();
                    JSONObject err = null;
                    JSONArray info = null;
                    if (0 == code) {
                        info = new JSONArray();
                        Log.i(TAG,"getActiveLog success");
                        // A null or empty log array on success still yields one default LogObject,
                        // so the page's array always has at least one entry.
                        if (null != log && 0 < log.length) {
                            for (int i=0; i < log.length; ++i) {
                                info.put(i, new JSONObject(new Gson().toJson(log[i])));
                            }
                        } else {
                            LogObject obj = new LogObject();
                            info.put(0, new JSONObject(new Gson().toJson(obj)));
                        }
                    } else {
                        Log.e(TAG,"getActiveLog failed");
                        err = genJsErrorResult(code,  "getActiveLog failed");
                    }

                    params.put(err);
                    params.put(info);
                    jsContext.sendJsCallback(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "jsContext is null");
            }
        }
    }
    /**
     * Answers "CDMCashRecover": 0 sends [null], any other code sends [error(code, "CashRecover
     * failed")].
     */
    class OnCashRecoverListenerImpl extends OnCashRecoverListener$Stub {
        @Override
        public void status(int code)  throws RemoteException {
            JsCallbackContext jsContext = getCallbackContext(this);
            removeCallback(this);
            if (null != jsContext) {
                JSONArray params = new JSONArray();
                JSONObject err = null;
                if (0 != code) {
                    Log.e(TAG,"CashRecover failed");
                    err = genJsErrorResult(code,  "CashRecover failed");
                }
                params.put(err);
                jsContext.sendJsCallback(params);
            } else {
                Log.i(TAG, "jsContext is null");
            }
        }

    }
    /**
     * Answers "closeDeviceAlarm": on 0 the page gets [null, {"timeOut": timeOut}], otherwise
     * [error(code), null].
     */
    class OnAlarmListernerImpl extends OnAlarmListerner$Stub {
        @Override
        public void status(int code, int timeOut)  throws RemoteException {
            JsCallbackContext jsContext = getCallbackContext(this);
            removeCallback(this);
            if (null != jsContext) {
                try {
                    JSONArray params = new JSONArray();
                    JSONObject err = null;
                    JSONObject info = null;
                    if (0 == code) {
                        info = new JSONObject();
                        Log.i(TAG, "CashRecover success");
                        info.put("timeOut", timeOut);

                    } else {
                        Log.e(TAG, "CashRecover failed");
                        err = genJsErrorResult(code, "CashRecover failed");
                    }
                    params.put(err);
                    params.put(info);
                    jsContext.sendJsCallback(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "jsContext is null");
            }
        }
    }

    /**
     * Answers "CashGetSNR"; only code 0 is treated as success.
     */
    class OnCashSNRListenerImpl extends OnCashSNRListener.Stub{
        @Override
        public void showResult(int code, String crownList)  throws RemoteException {
            JsCallbackContext jsContext = getCallbackContext(this);
            removeCallback(this);
            if (null != jsContext) {
                try {
                    JSONArray params = new JSONArray();
                    JSONObject err = null;
                    JSONObject info = null;
                    Log.e(TAG, "CashSNR code:" + code);
                    if (0 != code) {
                        Log.e(TAG,"CashSNR failed");
                        err = genJsErrorResult(code,  "get cash SNR fail");
                    } else {
                        info = new JSONObject();
                        info.put("CrownList", crownList);
                        Log.i(TAG,"get cash SNR success");
                    }
                    // The page receives two slots: the error or null, then the crownList string
                    // exactly as the service passed it.
                    params.put(err);
                    params.put(crownList);

                    jsContext.sendJsCallback(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "jsContext is null");
            }
        }
    }

    /**
     * Answers "GetDevStatus" from a Bundle rather than a code. A null or empty bundle is the only
     * failure case and is reported with code -1.
     */
    class OnDevStatusListenerImpl extends OnDevStatusListener$Stub{
        @Override
        public void showResult(Bundle bundle)  throws RemoteException {
            JsCallbackContext jsContext = getCallbackContext(this);
            removeCallback(this);
            if (null != jsContext) {
                try {
                    JSONArray params = new JSONArray();
                    JSONObject err = null;
                    JSONObject info = null;
                    if (null == bundle || bundle.isEmpty()) {
                        Log.e(TAG,"get Dev Status failed");
                        err = genJsErrorResult(-1,  "get Dev Status fail");
                    } else {
                        info = new JSONObject();
                        // Each key is copied through getString, which on Android returns null for
                        // a non-string value. JSONObject.put with a null value leaves that key
                        // out, so only string entries reach the page.
                        for (String key : bundle.keySet()) {
                            info.put(key, bundle.getString(key));
                        }
                    }
                    params.put(err);
                    params.put(info);
                    jsContext.sendJsCallback(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "jsContext is null");
            }
        }
    }
}
