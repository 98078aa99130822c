/*
 * Connects a JavaScript plugin host to a single EmvManager. exec sends each action name to a
 * private handler. The handler reads its arguments from a JSONArray, turns them into SDK entities,
 * calls the manager, and reports the outcome as a HermesPluginResult code: 0 success, 2 bad
 * argument, 4 SdkException, 5 CallServiceException, 8 unknown action. Three actions are
 * asynchronous: emvProcess, getEmvCardLogs and emvGetEcBalance. Each registers a listener against
 * the caller's callback context with addCallback. The listener later finds that context through
 * getCallbackContext(this) and removes it in its final callback. The *Response actions pass the JS
 * side's answers to events from emvProcess back into the same manager. Binary values cross the
 * boundary as Base64 strings.
 */
package com.dorsaza.upos.sdk.plugin.emv.ums;

import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.emv.BlackListEnum;
import com.dorsaza.upos.sdk.emv.EMVOnlineRequestEntity;
import com.dorsaza.upos.sdk.emv.EmvAidParaEntity;
import com.dorsaza.upos.sdk.emv.EmvAlgorithmTypeEnum;
import com.dorsaza.upos.sdk.emv.EmvCapkEntity;
import com.dorsaza.upos.sdk.emv.EmvCardLogEntity;
import com.dorsaza.upos.sdk.emv.EmvChannelTypeEnum;
import com.dorsaza.upos.sdk.emv.EmvDataSourceEnum;
import com.dorsaza.upos.sdk.emv.EmvManager;
import com.dorsaza.upos.sdk.emv.EmvOnlineResultEntity;
import com.dorsaza.upos.sdk.emv.EmvProcessResultEntity;
import com.dorsaza.upos.sdk.emv.EmvTermCfgEntity;
import com.dorsaza.upos.sdk.emv.EmvTransDataEntity;
import com.dorsaza.upos.sdk.emv.OnEmvProcListener;
import com.dorsaza.upos.sdk.emv.OnGetEcBalanceListener;
import com.dorsaza.upos.sdk.emv.OnGetEmvCardLogListener;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.pinpad.PinPadTypeEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmvEntry extends HermesPluginEntry {

    private static final String TAG = "EMVEntry";
    /**
     * One manager per plugin instance. Every handler and every listener callback goes through this
     * same object.
     */
    private EmvManager mEmvManager;
    //emv数据来源
    private String EMV_DATASOURCE_KERNEL = "KERNEL";
    /**
     * getTlv compares its second argument against these two strings exactly, case-sensitively.
     * "KERNEL" selects FROMKERNEL, "CARD" selects FROMCARD, and any other value is rejected with
     * code 2.
     */
    private String EMV_DATASOURCE_CARD = "CARD";

    /**
     * Passes three fixed strings to the base plugin class and creates the manager that all later
     * calls share.
     */
    public EmvEntry() {
        super("2475b2103864a91c1924fbcda5cc2478", "emv_ums", "0.1.0");
        mEmvManager = new EmvManager();
    }

    /**
     * Routes an action name to its handler by exact string match. An unknown name produces code 8
     * with no data. The returned result only reflects the synchronous part of a call. Asynchronous
     * actions report their real outcome later through listener events or JS callbacks.
     */
    @Override
    public HermesPluginResult exec(String instanceId, String action, JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = null;
        if (action.equals("emvProcess")) {
            result = emvProcess(args, callbackContext);
        } else if (action.equals("initTermConfig")) {
            result = initTermConfig(args, callbackContext);
        } else if (action.equals("setAidParaList")) {
            result = setAidParaList(args, callbackContext);
        } else if (action.equals("setCapkList")) {
            result = setCapkList(args, callbackContext);
        } else if (action.equals("getCapkList")) {
            result = getCapkList(args, callbackContext);
        } else if (action.equals("getAidParaList")) {
            result = getAidParaList(args, callbackContext);
        } else if (action.equals("getTlv")) {
            result = getTlv(args, callbackContext);
        } else if (action.equals("setTlv")) {
            result = setTlv(args, callbackContext);
        } else if (action.equals("getEmvCardLogs")) {
            result = getEmvCardLogs(args, callbackContext);
        } else if (action.equals("clearLog")) {
            result = clearLog(args, callbackContext);
        } else if (action.equals("emvGetEcBalance")) {
            result = emvGetEcBalance(args, callbackContext);
        } else if (action.equals("selAppResponse")) {
            result = selAppResponse(args, callbackContext);
        } else if (action.equals("confirmCardNoResponse")) {
            result = confirmCardNoResponse(args, callbackContext);
        } else if (action.equals("setCertVerifyResponse")) {
            result = setCertVerifyResponse(args, callbackContext);
        } else if (action.equals("setOnlineProcResponse")) {
            result = setOnlineProcResponse(args, callbackContext);
        } else if (action.equals("setAidParameterResponse")) {
            result = setAidParameterResponse(args, callbackContext);
        } else if (action.equals("setCaPubKeyResponse")) {
            result = setCaPubKeyResponse(args, callbackContext);
        } else if (action.equals("setTerminalRiskManageResponse")) {
            result = setTerminalRiskManageResponse(args, callbackContext);
        } else if (action.equals("getRFErrorCode")) {
            result = getRFErrorCode(args, callbackContext);
        } else {
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }

        return result;
    }

    /**
     * Converts the SDK algorithm enum into the string sent with the emvSetCaPubKey event. Any
     * value other than RSA or SM2 yields null, and that null is then placed in the event
     * parameters.
     */
    private String getJsAlgorithmType(EmvAlgorithmTypeEnum algMode){
        switch(algMode){
            case RSA:
                return "RSA";
            case SM2:
                return "SM2";
            default:
        }

        return null;
    }

    /**
     * Starts an EMV transaction. args[0] is the transaction data object and args[1] holds extra
     * options. pinScope is required: for example [4,6] becomes supportPinLen {4,6}, while a
     * missing key or a non-integer element returns code 2 before anything is started. Code 0 here
     * only means the kernel accepted the request. Intermediate events and the final emvFinish
     * arrive through EmvProcListener.
     */
    private HermesPluginResult emvProcess(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        JSONObject jsTransData = null;
        JSONObject jsExtraInfo = null;

        try {
            jsTransData = args.getJSONObject(0);
            jsExtraInfo = args.getJSONObject(1);
        } catch (JSONException e) {
            Log.e(TAG, "emvProcess failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        int[] supportPinLen = null;
        try {
            JSONArray jsPinScope = jsExtraInfo.getJSONArray("pinScope");
            int pinScopeLength = jsPinScope.length();
            supportPinLen = new int[pinScopeLength];
            for (int i = 0; i < pinScopeLength; i++) {
                supportPinLen[i] = jsPinScope.getInt(i);
            }
        } catch (JSONException e) {
            Log.e(TAG, "emvProcess failed: invalid pinscope");
            result.setCode(2);
            result.setMessage("invalid pinscope");
            return result;
        }

        // The allowed PIN lengths are applied after parsing, so they override whatever the
        // transaction data parser set.
        EmvTransDataEntity transData = TransDataUtils.parseJsTransData(jsTransData);
        transData.setSupportPinLen(supportPinLen);
        String pinpadTypeStr = "";
        try {
            // isNull is true both for a missing key and for an explicit JSON null. In either case
            // the empty string stays, getPinPadType returns null, and the inner pinpad is used.
            if(!jsExtraInfo.isNull("pinPadType")){
                pinpadTypeStr = jsExtraInfo.getString("pinPadType");
            }
            Log.d(TAG, "pinpadTypeStr:"+pinpadTypeStr);
            PinPadTypeEnum pinpadTypeEnum = getPinPadType(pinpadTypeStr);
            if(pinpadTypeEnum != null){
                transData.setPinpadType(pinpadTypeEnum);
            }else{
                transData.setPinpadType(PinPadTypeEnum.INNER);
            }
        } catch (JSONException e) {

        }
        // The listener is registered before emvProcess is called, so a callback fired during or
        // right after the call can already find its context. On either exception the registration
        // is undone, because no events will follow.
        EmvProcListener listener = new EmvProcListener();
        addCallback(listener, callbackContext);
        try {
            mEmvManager.emvProcess(transData, listener);
            result.setCode(0);
            result.setMessage("Success");
        } catch (SdkException e) {
            Log.e(TAG, "emvProcess failed: sdk exception");
            removeCallback(listener);
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "emvProcess failed: call service exception");
            removeCallback(listener);
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Exact, case-sensitive match. "IPT" maps to INNER and "EPT" maps to OUTER. Anything else,
     * including the empty string, gives null, which emvProcess treats as INNER.
     */
    private PinPadTypeEnum getPinPadType(String pinpadTypeStr){
        if(pinpadTypeStr.equals("IPT")){//内置PinPad
            return PinPadTypeEnum.INNER;
        }else if(pinpadTypeStr.equals("EPT")){//外置PinPad
            return PinPadTypeEnum.OUTER;
        }else{
            return null;
        }
    }

    /**
     * Applies terminal configuration from args[0]. A nonzero return from initTermCfg is passed
     * through as the result code, so the JS side sees the manager's own value. setAidParaList and
     * setCapkList instead collapse any failure to code 1.
     */
    private HermesPluginResult initTermConfig(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        JSONObject jsTermCfg = null;

        try {
            jsTermCfg = args.getJSONObject(0);
        } catch (JSONException e) {
            Log.e(TAG, "initTermConfig failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        EmvTermCfgEntity termCfg = TermCfgUtils.parseTermCfg(jsTermCfg);
        int retCode;

        try {
            retCode = mEmvManager.initTermCfg(termCfg);
            if(retCode == 0){
                result.setCode(0);
                result.setMessage("Success");
            }else{
                Log.e(TAG, "initTermConfig failed: retCode=" + retCode);
                result.setCode(retCode);
                result.setMessage("initTermCfg failed");
            }

        } catch (SdkException e) {
            Log.e(TAG, "initTermConfig failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "initTermConfig failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Replaces the AID parameter set with the array in args[0]. Elements that cannot be read as
     * JSON objects are printed and skipped, and the rest are still submitted. For example, [objA,
     * 5, objB] sends two entities. An empty array sends an empty list. Any nonzero return from
     * setAidParams becomes code 1.
     */
    private HermesPluginResult setAidParaList(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        JSONArray jsAidParaList = null;

        try {
            jsAidParaList = args.getJSONArray(0);
        } catch (JSONException e) {
            Log.e(TAG, "setAidParaList failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        List<EmvAidParaEntity> entitys = new ArrayList<EmvAidParaEntity>();
        for(int i=0; i<jsAidParaList.length(); i++) {
            try {
                JSONObject jsAidPara = jsAidParaList.getJSONObject(i);
                EmvAidParaEntity entity = AidParaUtils.parseJsAidPara(jsAidPara);
                entitys.add(entity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        int retCode;

        try {
            // The list is handed over in full in a single call, so a partially parsed input is
            // still applied rather than rejected.
            retCode = mEmvManager.setAidParams(entitys);
            if(retCode == 0){
                result.setCode(0);
                result.setMessage("Success");
            } else {
                Log.e(TAG, "setAidParaList failed: retCode=" + retCode);
                result.setCode(1);
                result.setMessage("setAidParaList failed");
            }

        } catch (SdkException e) {
            Log.e(TAG, "setAidParaList failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "setAidParaList failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Same flow as setAidParaList, for CA public keys. Unreadable elements are skipped, the
     * remainder goes to setCAPKs in one call, and a nonzero return becomes code 1.
     */
    private HermesPluginResult setCapkList(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        JSONArray jsCapkList = null;

        try {
            jsCapkList = args.getJSONArray(0);
        } catch (JSONException e) {
            Log.e(TAG, "setCapkList failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        List<EmvCapkEntity> entitys = new ArrayList<EmvCapkEntity>();
        for(int i=0; i<jsCapkList.length(); i++){
            try {
                JSONObject jsCapk = jsCapkList.getJSONObject(i);
                EmvCapkEntity entity = CapkUtils.parseJsCapk(jsCapk);
                entitys.add(entity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        int retCode;

        try {
            retCode = mEmvManager.setCAPKs(entitys);
            if(retCode == 0){
                result.setCode(0);
                result.setMessage("Success");
            } else {
                Log.e(TAG, "setCapkList failed: retCode=" + retCode);
                result.setCode(1);
                result.setMessage("setCakpList failed");
            }

        } catch (SdkException e) {
            Log.e(TAG, "setCapkList failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "setCapkList failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Reads all stored CA public keys and returns them as a JSONArray in the data field. A null
     * list from the manager is reported as code 1. Null entries inside the list are skipped, and
     * an empty list succeeds with an empty array.
     */
    private HermesPluginResult getCapkList(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        try {
            JSONArray jsCapkList = new JSONArray();

            List<EmvCapkEntity> entitys = mEmvManager.getCAPKs();
            if(entitys != null){
                for(int i=0; i<entitys.size(); i++){
                    EmvCapkEntity entity = entitys.get(i);
                    if(entity != null){
                        JSONObject jsElement = CapkUtils.genJsCapk(entity);
                        jsCapkList.put(jsElement);
                    }

                }

                // The data is set only on the success branch. The failure and exception branches
                // return no data.
                result.setData(jsCapkList);
                result.setCode(0);
                result.setMessage("Success");
            } else {
                Log.e(TAG, "getCapkList failed");
                result.setCode(1);
                result.setMessage("get capk list failed");
            }

        } catch (SdkException e) {
            Log.e(TAG, "getCapkList failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "getCapkList failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Mirror of getCapkList for AID parameters. A null list gives code 1, null entries are
     * dropped, and each remaining entity is converted back to JSON by AidParaUtils.
     */
    private HermesPluginResult getAidParaList(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        try {
            JSONArray jsAidParaList = new JSONArray();

            List<EmvAidParaEntity> entitys = mEmvManager.getAidParams();
            if(entitys != null){
                for(int i=0; i<entitys.size(); i++){
                    EmvAidParaEntity entity = entitys.get(i);
                    if(entity != null){
                        JSONObject jsElement = AidParaUtils.genJsAidPara(entity);
                        jsAidParaList.put(jsElement);
                    }
                }

                result.setData(jsAidParaList);
                result.setCode(0);
                result.setMessage("Success");
            } else {
                Log.e(TAG, "getAidParaList failed");
                result.setCode(1);
                result.setMessage("get aid para list fail");
            }

        } catch (SdkException e) {
            Log.e(TAG, "getAidParaList failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "getAidParaList failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Reads one or more TLV objects. args[0] is a comma-separated list of Base64 tags and args[1]
     * is "KERNEL" or "CARD". The tags are queried one at a time, and the results are joined with
     * commas in the same order. A tag with no value contributes "undefined", which keeps positions
     * aligned. For example, "tagA,tagB" where only A exists returns "<A's TLV in
     * Base64>,undefined".
     */
    private HermesPluginResult getTlv(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String tag_base64 = null;//TLV的Tag标识，需要获取的TLV数据的Tag
        String pathId = null;//字符串，取值为EMV_DATASOURCE_KERNEL或者EMV_DATASOURCE_CARD

        try {
            tag_base64 = args.getString(0);
            pathId = args.getString(1);
        } catch (JSONException e) {//解析JS参数失败
            Log.e(TAG, "getTlv failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        //解析pathId
        EmvDataSourceEnum dataSource;
        if(pathId.equals(EMV_DATASOURCE_KERNEL)) {
            dataSource = EmvDataSourceEnum.FROMKERNEL;
        } else if(pathId.equals(EMV_DATASOURCE_CARD)) {
            dataSource = EmvDataSourceEnum.FROMCARD;
        } else {
            Log.e(TAG, "getTlv failed: unknown pathId");
            result.setCode(2);
            result.setMessage("unknown pathId");
            return result;
        }

        //用于存放返回值
        byte[] tlv = null;
        String result_tlv = null;

        try {
            // A tag string that is not valid Base64 makes Base64.decode throw
            // IllegalArgumentException. That exception is not one of the caught types, so it
            // propagates out of this method.
            String[] tagBase64Array = tag_base64.split(",");
            for (String tagString : tagBase64Array) {
                //解码Base64格式的tag
                byte[] tag = Base64.decode(tagString, Base64.DEFAULT);
                // If any lookup throws, the loop stops, the partly built string is discarded and
                // only the error code is returned.
                tlv = mEmvManager.getTlv(tag, dataSource);
                String tlvString = null;
                if(tlv!=null){
                    // Base64.DEFAULT appends a trailing newline. That is why the value is trimmed
                    // before it is tested and joined.
                    tlvString = Base64.encodeToString(tlv, Base64.DEFAULT);
                }
                if(tlvString==null || "".equals(tlvString.trim())){
                    tlvString = "undefined";
                }
                // The first value starts the string, and later ones are appended after a comma.
                if(result_tlv==null || "".equals(result_tlv.trim())){
                    result_tlv = tlvString.trim();
                }else{
                    result_tlv=result_tlv+","+tlvString.trim();
                }
            }
            Log.e("cardreadOptimue", "getTlv done, pathId:" + pathId);
            result.setCode(0);
            result.setMessage("Success");
            result.setData(result_tlv);
        } catch (SdkException e) {
            Log.e(TAG, "getTlv failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "getTlv failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Writes one TLV value into the kernel. Both arguments are Base64 strings, and flag 0 is the
     * same as Base64.DEFAULT. A nonzero return from setTlv is passed through as the result code.
     */
    private HermesPluginResult setTlv(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String tag_base64 = null, value_base64 = null;

        try {
            tag_base64 = args.getString(0);
            value_base64 = args.getString(1);
        } catch (JSONException e) {
            Log.e(TAG, "setTlv failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        byte[] tag = Base64.decode(tag_base64, 0);
        byte[] value = Base64.decode(value_base64, 0);

        try {
            int retCode = mEmvManager.setTlv(tag, value);
            if(retCode == 0){
                result.setCode(0);
                result.setMessage("Success");
            } else {
                Log.e(TAG, "setTlv failed: retCode=" + retCode);
                result.setCode(retCode);
                result.setMessage("setTlv failed");
            }
        } catch (SdkException e) {
            Log.e(TAG, "setTlv failed: call exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "setTlv failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Starts an asynchronous card log read. args[0] is the JS callback id and args[1] is a channel
     * type name. If TransDataUtils cannot map the name, the call fails with code 2 before anything
     * is registered. The logs are delivered later by GetEmvCardLogListener through the callback
     * with that id.
     */
    private HermesPluginResult getEmvCardLogs(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String callbackId;
        String channelType;

        try{
            callbackId = args.getString(0);
            channelType = args.getString(1);
        }catch (JSONException e) {
            Log.e(TAG, "getEmvCardLogs failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        EmvChannelTypeEnum ecmvChannelType = TransDataUtils.getNativeChannelType(channelType);
        if(ecmvChannelType == null){
            Log.e(TAG, "getEmvCardLogs failed: unknown channelType");
            result.setCode(2);
            result.setMessage("unknown channelType");
            return result;
        }

        GetEmvCardLogListener listener = new GetEmvCardLogListener();
        try {
            // The callback id is set on the context before registration, so the later
            // sendJsCallback or sendErrorCallback is routed to the JS callback the caller named.
            callbackContext.setCallbackId(callbackId);
            addCallback(listener, callbackContext);
            mEmvManager.getEmvCardLog(ecmvChannelType, listener);
            result.setCode(0);
            result.setMessage("Success");
        } catch (SdkException e) {
            Log.e(TAG, "getEmvCardLogs failed: sdk exception");
            removeCallback(listener);
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "getEmvCardLogs failed: call service exception");
            removeCallback(listener);
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Takes no arguments. A nonzero return from clearLog is passed through as the result code.
     */
    private HermesPluginResult clearLog(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        try {
            int retCode = mEmvManager.clearLog();
            if(retCode == 0){
                result.setCode(0);
                result.setMessage("Success");
            } else {
                Log.e(TAG, "clearLog failed: retCode=" + retCode);
                result.setCode(retCode);
                result.setMessage("clearLog failed");
            }
        } catch (SdkException e) {
            Log.e(TAG, "clearLog failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "clearLog failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Same pattern as getEmvCardLogs, for the electronic cash balance. It takes a callback id and
     * a channel type name, registers GetEcBalanceListener and returns 0 once the request is
     * started.
     */
    private HermesPluginResult emvGetEcBalance(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String callbackId;
        String type;

        try{
            callbackId = args.getString(0);
            type = args.getString(1);
        } catch (JSONException e) {
            Log.e(TAG, "emvGetEcBalance failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        EmvChannelTypeEnum channelType = TransDataUtils.getNativeChannelType(type);
        if(channelType == null){
            Log.e(TAG, "emvGetEcBalance failed: unknown channelType");
            result.setCode(2);
            result.setMessage("unknown channelType");
            return result;
        }

        GetEcBalanceListener listener = new GetEcBalanceListener();
        try {
            callbackContext.setCallbackId(callbackId);
            addCallback(listener, callbackContext);
            // The argument order here is listener first, then channel, which is the reverse of
            // getEmvCardLog above.
            mEmvManager.getEcBalance(listener, channelType);
            result.setCode(0);
            result.setMessage("Success");
        } catch (SdkException e) {
            Log.e(TAG, "emvGetEcBalance failed: sdk exception");
            removeCallback(listener);
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "emvGetEcBalance failed: call service exception");
            removeCallback(listener);
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Answers an emvSelApp event. args[0] is forwarded unchanged to onSelAppResponse as the chosen
     * application index.
     */
    private HermesPluginResult selAppResponse(JSONArray args, JsCallbackContext callbackContext){
        HermesPluginResult result = new HermesPluginResult();
        int appIndex = 0;

        try {
            appIndex = args.getInt(0);
        } catch (JSONException e) {
            Log.e(TAG, "selAppResponse failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        try {
            mEmvManager.onSelAppResponse(appIndex);
            result.setCode(0);
            result.setMessage("Success");
        } catch (SdkException e) {
            Log.e(TAG, "selAppResponse failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "selAppResponse failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Answers an emvConfirmCardNo event with args[0] as a boolean. A missing or non-boolean
     * argument returns code 2 and nothing is forwarded.
     */
    private HermesPluginResult confirmCardNoResponse(JSONArray args, JsCallbackContext callbackContext){
        HermesPluginResult result = new HermesPluginResult();
        boolean isConfirm = false;

        try {
            isConfirm = args.getBoolean(0);
        } catch (JSONException e) {
            Log.e(TAG, "confirmCardNoResponse failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        try {
            mEmvManager.onConfirmCardNoResponse(isConfirm);
            result.setCode(0);
            result.setMessage("Success");
        } catch (SdkException e) {
            Log.e(TAG, "confirmCardNoResponse failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "confirmCardNoResponse failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Answers an emvCertVerify event with the boolean in args[0]. The initial true is never sent,
     * because a parse failure returns early.
     */
    private HermesPluginResult setCertVerifyResponse(JSONArray args, JsCallbackContext callbackContext){
        HermesPluginResult result = new HermesPluginResult();
        boolean isVerify = true;

        try {
            isVerify = args.getBoolean(0);
        } catch (JSONException e) {
            Log.e(TAG, "setCertVerifyResponse failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        try {
            mEmvManager.onSetCertVerifyResponse(isVerify);
            result.setCode(0);
            result.setMessage("Success");
        } catch (SdkException e) {
            Log.e(TAG, "setCertVerifyResponse failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "setCertVerifyResponse failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Answers an emvOnlineProc event. args[0] is the result code passed to the kernel, and args[1]
     * is an object with optional rejCode, authCode and recvField55. Each field is read
     * independently, so a missing key only leaves that field unset on the entity. For example,
     * {authCode:"X"} sets only the auth code.
     */
    private HermesPluginResult setOnlineProcResponse(JSONArray args, JsCallbackContext callbackContext){
        HermesPluginResult result = new HermesPluginResult();
        int retCode = 0;
        JSONObject jsOnlineResult = null;
        String recvField55_base64 = "";

        try {
            retCode = args.getInt(0);
            jsOnlineResult = args.getJSONObject(1);
        } catch (JSONException e) {
            Log.e(TAG, "setOnlineProcResponse failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        EmvOnlineResultEntity onlineResult = new EmvOnlineResultEntity();

        try {
            String rejCode = jsOnlineResult.getString("rejCode");
            onlineResult.setRejCode(rejCode);
        } catch (JSONException e){

        }

        try {
            String authCode = jsOnlineResult.getString("authCode");
            onlineResult.setAuthCode(authCode);
        } catch (JSONException e){

        }

        try {
            recvField55_base64 = jsOnlineResult.getString("recvField55");
            // recvField55 arrives as Base64 and is decoded to raw bytes before it is stored.
            // Invalid Base64 throws IllegalArgumentException, which the JSONException handler here
            // does not catch.
            byte[] recvField55 = Base64.decode(recvField55_base64, Base64.DEFAULT);
            if(recvField55 != null){
                onlineResult.setRecvField55(recvField55);
            }

        } catch (JSONException e){

        }

        try {
            mEmvManager.onSetOnlineProcResponse(retCode, onlineResult);
            result.setCode(0);
            result.setMessage("Success");
        } catch (SdkException e) {
            Log.e(TAG, "setOnlineProcResponse failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "setOnlineProcResponse failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Answers an emvSetAidParameter event. If args[0] is missing or is not an object, null is
     * forwarded instead of failing, and the result is still code 0.
     */
    private HermesPluginResult setAidParameterResponse(JSONArray args, JsCallbackContext callbackContext){
        HermesPluginResult result = new HermesPluginResult();
        JSONObject aidParam = null;

        try {
            aidParam = args.getJSONObject(0);
        } catch (JSONException e) {
            Log.i(TAG, "setAidParameterResponse: aidParam is null");
        }


        try {
            if(aidParam != null){
                EmvAidParaEntity param = AidParaUtils.parseJsAidPara(aidParam);
                mEmvManager.onSetAIDParameterResponse(param);
            } else {
                mEmvManager.onSetAIDParameterResponse(null);
            }

            result.setCode(0);
            result.setMessage("Success");
        } catch (SdkException e) {
            Log.e(TAG, "setAidParameterResponse failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "setAidParameterResponse failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Answers an emvSetCaPubKey event. A missing or non-object args[0] sends null to
     * onSetCAPubkeyResponse rather than returning a bad-argument code.
     */
    private HermesPluginResult setCaPubKeyResponse(JSONArray args, JsCallbackContext callbackContext){
        HermesPluginResult result = new HermesPluginResult();
        JSONObject capk = null;

        try {
            capk = args.getJSONObject(0);
        } catch (JSONException e) {
            Log.i(TAG, "setCaPubKeyResponse: capk is null");
        }

        try {
            if(capk != null){
                EmvCapkEntity entity = CapkUtils.parseJsCapk(capk);
                mEmvManager.onSetCAPubkeyResponse(entity);
            } else {
                mEmvManager.onSetCAPubkeyResponse(null);
            }


            result.setCode(0);
            result.setMessage("Success");
        } catch (SdkException e) {
            Log.e(TAG, "setCaPubKeyResponse failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "setCaPubKeyResponse failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Answers an emvTerminalRiskManage event. args[0] says whether the card is on the blacklist
     * and args[1] is an integer amount. For example, (true, 1000) sends IN with "1000". getInt
     * truncates a fractional number, and the amount is passed as its decimal string.
     */
    private HermesPluginResult setTerminalRiskManageResponse(JSONArray args, JsCallbackContext callbackContext){
        HermesPluginResult result = new HermesPluginResult();
        boolean isBlackList = false;
        Integer amount = 0;

        try {
            isBlackList = args.getBoolean(0);
            amount = args.getInt(1);
        } catch (JSONException e) {
            Log.e(TAG, "setTerminalRiskManageResponse failed: bad param");
            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        BlackListEnum ble;
        if(isBlackList){
            ble = BlackListEnum.IN;
        } else {
            ble = BlackListEnum.NOT_IN;
        }

        try {
            mEmvManager.onSetTRiskManageResponse(ble, amount.toString());

            result.setCode(0);
            result.setMessage("Success");
        } catch (SdkException e) {
            Log.e(TAG, "setTerminalRiskManageResponse failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "setTerminalRiskManageResponse failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Returns the manager's RF error code string as data. A null or empty string is reported as
     * code 1 with no data.
     */
    private HermesPluginResult getRFErrorCode(JSONArray args, JsCallbackContext callbackContext){
        HermesPluginResult result = new HermesPluginResult();
        String resultCode = "";

        try {
            resultCode = mEmvManager.getRFErrorCode();
            if (resultCode != null && !resultCode.isEmpty()){
                result.setCode(0);
                result.setMessage("Success");
                result.setData(resultCode);
            } else {
                result.setCode(1);
                result.setMessage("Fail");
            }
        } catch (SdkException e) {
            Log.e(TAG, "setTerminalRiskManageResponse failed: sdk exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {
            Log.e(TAG, "setTerminalRiskManageResponse failed: call service exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }


    /**
     * Receives kernel callbacks for one emvProcess run and turns each into a named event through
     * notifyEvent. Every method fetches the context that emvProcess registered for this listener.
     * Only onFinish removes that registration, so the context stays available for all intermediate
     * events. Several events expect a matching *Response action from JS.
     */
    class EmvProcListener implements OnEmvProcListener {

        @Override
        public void onSelApp(List<String> appNameList, boolean isFirstSelect) {
            JsCallbackContext callbackContext = getCallbackContext(this);
            String pluginId = getPluginId();
            JSONArray params = new JSONArray();
            JSONArray appNameArray = new JSONArray();

            // The application names are copied in list order. The event parameters are [names,
            // isFirstSelect], and JS replies with selAppResponse.
            Iterator<String> iter = appNameList.iterator();
            while(iter.hasNext()){
                String appName = iter.next();
                appNameArray.put(appName);
            }

            params.put(appNameArray);
            params.put(isFirstSelect);
            callbackContext.notifyEvent(pluginId, "emvSelApp", params);
        }

        @Override
        public void onConfirmCardNo(String cardNo) {
            JsCallbackContext callbackContext = getCallbackContext(this);
            String pluginId = getPluginId();
            JSONArray params = new JSONArray();
            // The card number is sent as received. JS replies with confirmCardNoResponse.
            params.put(cardNo);

            callbackContext.notifyEvent(pluginId, "emvConfirmCardNo", params);
        }

        @Override
        public void onCardHolderInputPin(boolean isOnlinePin, int leftTimes) {
            JsCallbackContext callbackContext = getCallbackContext(this);
            String pluginId = getPluginId();
            JSONArray params = new JSONArray();
            // The event parameters are [isOnlinePin, leftTimes], passed through without change.
            params.put(isOnlinePin);
            params.put(leftTimes);

            callbackContext.notifyEvent(pluginId, "emvCardHolderInputPin", params);
        }

        @Override
        public void onPinPress(byte keyCode) {
            JsCallbackContext callbackContext = getCallbackContext(this);
            String pluginId = getPluginId();
            JSONArray params = new JSONArray();
            // Masking with 0xFF turns the signed byte into the range 0 to 255. For example, byte
            // -16 is sent as 240.
            params.put(keyCode&0xFF);

            callbackContext.notifyEvent(pluginId, "emvPinPress", params);
        }

        @Override
        public void onCertVerify(String certName, String certInfo) {
            JsCallbackContext callbackContext = getCallbackContext(this);
            String pluginId = getPluginId();
            JSONArray params = new JSONArray();
            params.put(certName);
            params.put(certInfo);

            callbackContext.notifyEvent(pluginId, "emvCertVerify", params);
        }

        @Override
        public void onOnlineProc(EMVOnlineRequestEntity onlineRequest) {
            JsCallbackContext callbackContext = getCallbackContext(this);
            String pluginId = getPluginId();

            try {
                JSONArray params = new JSONArray();
                JSONObject jsOnlineRequest = new JSONObject();

                byte[] pin = onlineRequest.getPin();
                byte[] cardSnByte = onlineRequest.getCardSn();
                String pin_base64;
                String cardSn;
                if (pin != null) {
                    pin_base64 = Base64.encodeToString(pin, Base64.DEFAULT);
                    jsOnlineRequest.put("pinBlock", pin_base64);
                } else {
                    jsOnlineRequest.put("pinBlock", null);
                }
                if (cardSnByte != null) {
                    cardSn = Base64.encodeToString(cardSnByte, Base64.DEFAULT);
                    jsOnlineRequest.put("cardSn", cardSn);
                } else {
                    jsOnlineRequest.put("cardSn", null);
                }
                params.put(jsOnlineRequest);

                callbackContext.notifyEvent(pluginId, "emvOnlineProc", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish(int retCode, EmvProcessResultEntity result) {
            JsCallbackContext callbackContext = getCallbackContext(this);
            removeCallback(this);
            String pluginId = getPluginId();
            JSONArray params = new JSONArray();

            params.put(retCode);
            byte[] scriptResult = result.getScriptResult();
            if(scriptResult != null){
                String scriptResult_base64 = Base64.encodeToString(scriptResult, Base64.DEFAULT);
                Log.d(TAG, "scriptResult_base64:"+scriptResult_base64);
                params.put(scriptResult_base64);
            }else{
                Log.d(TAG, "scriptResult is null");
                params.put(null);
            }


            callbackContext.notifyEvent(pluginId, "emvFinish", params);
        }

        @Override
        public void onSetAIDParameter(String aidList) {
            JsCallbackContext callbackContext = getCallbackContext(this);
            String pluginId = getPluginId();
            JSONArray params = new JSONArray();
            params.put(aidList);

            callbackContext.notifyEvent(pluginId, "emvSetAidParameter", params);
        }

        @Override
        public void onSetCAPubkey(String rid, int index, EmvAlgorithmTypeEnum algMode) {
            JsCallbackContext callbackContext = getCallbackContext(this);
            String pluginId = getPluginId();
            JSONArray params = new JSONArray();
            params.put(rid);
            params.put(index);

            String algType = getJsAlgorithmType(algMode);
            params.put(algType);

            callbackContext.notifyEvent(pluginId, "emvSetCaPubKey", params);
        }

        @Override
        public void onTRiskManage(String pan, String panSn) {
            JsCallbackContext callbackContext = getCallbackContext(this);
            String pluginId = getPluginId();
            JSONArray params = new JSONArray();
            params.put(pan);
            params.put(panSn);

            callbackContext.notifyEvent(pluginId, "emvTerminalRiskManage", params);
        }

    }

    /**
     * Single-use listener for emvGetEcBalance. It deregisters itself on its only callback, then
     * answers the JS callback whose id was set on the context.
     */
    class GetEcBalanceListener implements OnGetEcBalanceListener {

        @Override
        public void onGetBalance(int retCode, byte[] ecBalance) {
            JsCallbackContext callbackContext = getCallbackContext(this);
            removeCallback(this);

            JSONArray params = new JSONArray();

            // On success the parameters are [null, balance in Base64 or null], sent with
            // sendJsCallback. Any nonzero retCode goes to sendErrorCallback along with that code
            // instead.
            if(retCode == 0){
                params.put(null);


                if(ecBalance != null){
                    String ecBalance_base64 = Base64.encodeToString(ecBalance, Base64.DEFAULT);
                    params.put(ecBalance_base64);
                }else{
                    params.put(null);
                }

                callbackContext.sendJsCallback(params);
            } else {
                Log.e(TAG, "get EcBalance failed: retCode=" + retCode);
                sendErrorCallback(callbackContext, retCode, "get EcBalance failed");
            }
        }
    }

    /**
     * Listener for getEmvCardLogs. onSelApp can fire while logs are being read and emits the same
     * emvSelApp event as the transaction listener, so JS answers it with selAppResponse. onCardLog
     * is the final callback that deregisters the listener.
     */
    class GetEmvCardLogListener implements OnGetEmvCardLogListener {

        @Override
        public void onSelApp(List<String> appNameList, boolean isFirstSelect) {
            JsCallbackContext callbackContext = getCallbackContext(this);
            String pluginId = getPluginId();
            JSONArray params = new JSONArray();
            JSONArray appNameArray = new JSONArray();

            Iterator<String> iter = appNameList.iterator();
            while(iter.hasNext()){
                String appName = iter.next();
                appNameArray.put(appName);
            }

            params.put(appNameArray);
            params.put(isFirstSelect);
            callbackContext.notifyEvent(pluginId, "emvSelApp", params);
        }

        @Override
        public void onCardLog(int retCode, List<EmvCardLogEntity> logs) {
            JsCallbackContext callbackContext = getCallbackContext(this);
            removeCallback(this);

            JSONArray params = new JSONArray();

            if(retCode == 0){
                params.put(null);

                if(logs != null){
                    JSONArray cardLogList = new JSONArray();
                    for(int i=0; i<logs.size(); i++){
                        EmvCardLogEntity log = logs.get(i);
                        JSONObject element = CardLogUtils.genJsCardLog(log);
                        cardLogList.put(element);
                    }

                    params.put(cardLogList);
                }else{
                    params.put(null);
                }

                callbackContext.sendJsCallback(params);
            } else {
                Log.e(TAG, "get cardlog failed: retCode=" + retCode);
                sendErrorCallback(callbackContext, retCode, "get card log failed");
            }
        }
    }
}
