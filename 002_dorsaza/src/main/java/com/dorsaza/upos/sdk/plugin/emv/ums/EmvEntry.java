/*
 * Connects a plugin host to an EmvManager: exec takes an action name and a JSON argument array,
 * picks one private handler, and returns that handler's HermesPluginResult. Result codes follow
 * one scheme: 0 for success, 1 for a failed list operation or empty reply, 2 for unreadable
 * arguments, 4 for SdkException, 5 for CallServiceException, 8 for an unknown action, and some
 * handlers pass the manager's own nonzero code through. JSON is turned into SDK entities by
 * TransDataParser, EmvTermCfgParser, AidParaParser and CapkParser, and binary values such as TLV
 * tags, values and field 55 travel as Base64 text. emvProcess, card-log reading and EC balance
 * hand the manager a listener registered against the caller's callback context. Every handler uses
 * the single EmvManager built in the constructor, so the *Response actions reach the same object
 * emvProcess was called on.
 */
package com.dorsaza.upos.sdk.plugin.emv.ums;

import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.emv.BlackListEnum;
import com.dorsaza.upos.sdk.emv.EmvAidParaEntity;
import com.dorsaza.upos.sdk.emv.EmvAlgorithmTypeEnum;
import com.dorsaza.upos.sdk.emv.EmvCapkEntity;
import com.dorsaza.upos.sdk.emv.EmvChannelTypeEnum;
import com.dorsaza.upos.sdk.emv.EmvDataSourceEnum;
import com.dorsaza.upos.sdk.emv.EmvManager;
import com.dorsaza.upos.sdk.emv.EmvOnlineResultEntity;
import com.dorsaza.upos.sdk.emv.EmvTermCfgEntity;
import com.dorsaza.upos.sdk.emv.EmvTransDataEntity;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.pinpad.PinPadTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance owns one EmvManager for its whole life. Handlers keep no other state between calls
 * apart from the listeners registered through the base class.
 */
public class EmvEntry extends HermesPluginEntry {

    private static final String LOG_TAG = "EMVEntry";

    /**
     * Assigned only in the constructor and never replaced. This is why a later selAppResponse,
     * setOnlineProcResponse or other *Response call talks to the same manager as the emvProcess
     * call before it.
     */
    private EmvManager emvManager;
    /**
     * getTlv compares its second argument against this value and against cardPathId using exact,
     * case-sensitive equals. For example, "KERNEL" selects FROMKERNEL, while "kernel" or "Card" is
     * rejected with code 2 and the message "unknown pathId".
     */
    private String kernelPathId = "KERNEL"; // 内核获取
    private String cardPathId = "CARD";  // 卡片中获取

    public EmvEntry() {
        // The base class receives a fixed identifier string, the plugin name and a version string.
        // The manager is built here, so it exists before exec can be called.
        super("2475b2103864a91c1924fbcda5cc2478", "emv_ums", "0.1.0");
        emvManager = new EmvManager();
    }

    @Override
    public HermesPluginResult exec(String serviceName, String action, JSONArray args, JsCallbackContext callbackContext) {
        // Stays null only until one of the branches below assigns it. Every path through the if
        // chain sets it, so exec never returns null itself, although a handler's own result is
        // passed on unchanged.
        HermesPluginResult result = null;

        // Matching uses action.equals, so a null action throws NullPointerException before any
        // branch runs. serviceName is not consulted, and only the action string decides which
        // handler runs.
        if(action.equals("emvProcess")) {
            result = emvProcess(args, callbackContext);

        } else if(action.equals("initTermConfig")) {
            result = initTermConfig(args, callbackContext);

        } else if(action.equals("setAidParaList")) {
            result = setAidParaList(args, callbackContext);

        } else if(action.equals("setCapkList")) {
            result = setCapkList(args, callbackContext);

        } else if(action.equals("getCapkList")) {
            result = getCapkList(args, callbackContext);

        } else if(action.equals("getAidParaList")) {
            result = getAidParaList(args, callbackContext);

        } else if(action.equals("getTlv")) {
            result = getTlv(args, callbackContext);

        } else if(action.equals("setTlv")) {
            result = setTlv(args, callbackContext);

        } else if(action.equals("getEmvCardLogs")) {
            result = getEmvCardLogs(args, callbackContext);

        } else if(action.equals("clearLog")) {
            result = clearLog(args, callbackContext);

        } else if(action.equals("emvGetEcBalance")) {
            result = emvGetEcBalance(args, callbackContext);

        } else if(action.equals("selAppResponse")) {
            result = selAppResponse(args, callbackContext);

        } else if(action.equals("confirmCardNoResponse")) {
            result = confirmCardNoResponse(args, callbackContext);

        } else if(action.equals("setCertVerifyResponse")) {
            result = setCertVerifyResponse(args, callbackContext);

        } else if(action.equals("setOnlineProcResponse")) {
            result = setOnlineProcResponse(args, callbackContext);

        } else if(action.equals("setAidParameterResponse")) {
            result = setAidParameterResponse(args, callbackContext);

        } else if(action.equals("setCaPubKeyResponse")) {
            result = setCaPubKeyResponse(args, callbackContext);

        } else if(action.equals("setTerminalRiskManageResponse")) {
            result = setTerminalRiskManageResponse(args, callbackContext);

        } else if(action.equals("getRFErrorCode")) {
            result = getRFErrorCode(args, callbackContext);

        } else {
            // Unknown actions do not throw. The caller gets code 8 with no data, which lets the
            // host tell an unsupported command apart from bad arguments (code 2).
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }
        return result;
    }

    /**
     * Maps the two shown enum constants to their display names, RSA to "RSA" and SM2 to "SM2". Any
     * other constant leaves name null. A null argument makes the enum switch throw
     * NullPointerException.
     */
    private String algorithmName (EmvAlgorithmTypeEnum eate) {
        String name = null;

        switch (eate) {
            case RSA: {
                name = "RSA";
                break;
            }

            case SM2: {
                name = "SM2";
                break;
            }
        }
        return name;
    }

    /**
     * emvProcess(transData, option)
     */
    private HermesPluginResult emvProcess(JSONArray args, JsCallbackContext callbackContext) {
        // Expects args[0] to be the transaction object and args[1] an option object. Both must be
        // JSON objects, otherwise the first catch returns code 2 before anything is parsed or
        // registered.
        HermesPluginResult result = new HermesPluginResult();
        JSONObject transData = null;
        JSONObject option = null;
        int[] pinlens = null;

        try {
            transData = args.getJSONObject(0);
            option = args.getJSONObject(1);

        } catch(JSONException e) {
            Log.e(LOG_TAG, "emvProcess failed: bad param");

            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }

        try {
            // pinScope is required inside option. A missing key, a non-array value or a
            // non-integer element all land in the catch below with code 2 "invalid pinscope".
            // Because this happens before any listener is registered, nothing needs undoing.
            JSONArray pinScope = option.getJSONArray("pinScope");
            pinlens = new int[pinScope.length()];

            // Copies the allowed PIN lengths in order. For example, pinScope [4, 6, 12] becomes
            // the int array {4, 6, 12}, and an empty array gives a zero-length array.
            for(int i = 0; i < pinScope.length(); i++) {
                pinlens[i] = pinScope.getInt(i);
            }

        } catch(JSONException e) {
            Log.e(LOG_TAG, "emvProcess failed: invalid pinscope");

            result.setCode(2);
            result.setMessage("invalid pinscope");
            return result;
        }
        // The parser builds the entity from transData alone. The PIN lengths and pinpad type are
        // then set on top of it, so values from option take effect after whatever the parser
        // filled in.
        EmvTransDataEntity entity = TransDataParser.parseTransData(transData);
        entity.setSupportPinLen(pinlens);
        //从option中取为空则取默认值-INNER
        String pinpadTypeStr = "";
        try {
            // A missing or JSON-null pinPadType leaves pinpadTypeStr as "", which loadClass maps
            // to null, so the entity falls back to INNER. If the lookup itself throws, the catch
            // skips both setters and the entity keeps the pinpad type the parser gave it.
            if(!option.isNull("pinPadType"))
                pinpadTypeStr = option.getString("pinPadType");
            Log.d(LOG_TAG,"pinpadTypeStr:"+pinpadTypeStr);
            PinPadTypeEnum pinpadTypeEnum = loadClass(pinpadTypeStr);
            if(pinpadTypeEnum != null)
                entity.setPinpadType(pinpadTypeEnum);
            else
                entity.setPinpadType(PinPadTypeEnum.INNER);
        } catch (JSONException e) {
            // 使用默认
        }

        EmvProcessListener listener = new EmvProcessListener(this);

        // The listener is paired with this call's callback context before the manager starts the
        // process. The pairing is therefore in place before the manager can invoke the listener.
        registerContext(listener, callbackContext);

        try {
            // Success here means only that emvProcess returned without throwing. The returned
            // result carries no transaction data, and the listener receives whatever the manager
            // reports afterwards.
            emvManager.emvProcess(entity,listener);
            result.setCode(0);
            result.setMessage("Success");

        } catch(SdkException e) {
            Log.e(LOG_TAG, "emvProcess failed: sdk exception");
            // Removes the pairing made above when the manager call fails, so a listener for a
            // process that never started is not left registered. The CallServiceException branch
            // does the same.
            unregisterContext(listener);

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch(CallServiceException e) {
            Log.e(LOG_TAG, "emvProcess failed: call service exception");
            unregisterContext(listener);

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return  result;
    }

    /**
     * Translates the option string exactly: "IPT" gives INNER and "EPT" gives OUTER. Anything
     * else, including "" and lower-case forms, returns null, and the caller turns that into INNER.
     */
    private PinPadTypeEnum loadClass(String pinpadTypeStr){
        if(pinpadTypeStr.equals("IPT"))
            return PinPadTypeEnum.INNER;
        else if(pinpadTypeStr.equals("EPT"))
            return PinPadTypeEnum.OUTER;
        else
          return null;

    }

    /**
     * initTermConfig(termcfg)
     */
    private HermesPluginResult initTermConfig(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        JSONObject termcfg = null;

        try {
            // Only args[0] is read. It must be a JSON object, and all field handling is left to
            // EmvTermCfgParser.
            termcfg = args.getJSONObject(0);

        } catch(JSONException e) {
            Log.e(LOG_TAG, "initTermConfig failed: bad param");

            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        EmvTermCfgEntity tcEntity = EmvTermCfgParser.parseTermCfg(termcfg);

        try {
            // A nonzero manager code is copied into the result as is, unlike setAidParaList and
            // setCapkList, which map it to 1. So the caller may see codes from the manager beside
            // the plugin's own 2, 4 and 5.
            int retCode = emvManager.initTermCfg(tcEntity);

            if(retCode == 0) {
                result.setCode(0);
                result.setMessage("Success");

            } else {
                Log.e(LOG_TAG, "initTermConfig failed: retCode=" + retCode);

                result.setCode(retCode);
                result.setMessage("initTermCfg failed");
            }

        } catch(SdkException e) {
            Log.e(LOG_TAG, "initTermConfig failed: sdk exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch(CallServiceException e) {
            Log.e(LOG_TAG, "initTermConfig failed: call service exception");

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * setAidParaList(aidParaList)
     */
    private HermesPluginResult setAidParaList(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        JSONArray aidParamList = null;

        try {
            // args[0] must be a JSON array of AID parameter objects. An array argument that is not
            // an array fails here with code 2.
            aidParamList = args.getJSONArray(0);

        } catch(JSONException e) {
            Log.e(LOG_TAG, "setAidParaList failed: bad param");

            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        List<EmvAidParaEntity> entityList = new ArrayList<EmvAidParaEntity>();

        // Each element is parsed on its own. An element that is not a JSON object, or whose
        // parsing throws JSONException, is printed and left out, so a three-item input with one
        // bad item sends a two-item list. An empty input array sends an empty list.
        for(int i = 0; i < aidParamList.length(); i++) {
            try {
                JSONObject aidParamItem = aidParamList.getJSONObject(i);
                EmvAidParaEntity entity = AidParaParser.parseAidPara(aidParamItem);
                entityList.add(entity);

            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // The whole list goes to the manager in a single call. Any nonzero return collapses to
            // code 1, and the manager's value appears only in the log.
            int retCode = emvManager.setAidParams(entityList);

            if(retCode == 0) {
                result.setCode(0);
                result.setMessage("Success");

            } else {
                Log.e(LOG_TAG, "setAidParaList failed: retCode=" + retCode);

                result.setCode(1);
                result.setMessage("setAidParaList failed");
            }
        } catch(SdkException e) {
            Log.e(LOG_TAG, "setAidParaList failed: sdk exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch(CallServiceException e) {
            Log.e(LOG_TAG, "setAidParaList failed: call service exception");

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * setCapkList(capkList)
     */
    private HermesPluginResult setCapkList(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        JSONArray capkList = null;

        try {
            // args[0] must be a JSON array of CAPK objects. The per-item handling below follows
            // setAidParaList.
            capkList = args.getJSONArray(0);

        } catch(JSONException e) {
            Log.e(LOG_TAG, "setCapkList failed: bad param");

            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        List<EmvCapkEntity> entityList = new ArrayList<EmvCapkEntity>();

        // Elements that fail to parse are printed and skipped, so the manager may receive fewer
        // keys than were sent. It may also receive an empty list if every item fails.
        for (int i = 0; i < capkList.length(); i++) {
            try {
                JSONObject capkItem = capkList.getJSONObject(i);
                EmvCapkEntity entity = CapkParser.parseCapk(capkItem);
                entityList.add(entity);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // Any nonzero return from setCAPKs is reported as code 1, and the manager's own code
            // is kept only in the log line.
            int retCode = emvManager.setCAPKs(entityList);

            if(retCode == 0) {
                result.setCode(0);
                result.setMessage("Success");

            } else {
                Log.e(LOG_TAG, "setCapkList failed: retCode=" + retCode);

                result.setCode(1);
                result.setMessage("setCakpList failed");
            }
        } catch(SdkException e) {
            Log.e(LOG_TAG, "setCapkList failed: sdk exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch(CallServiceException e) {
            Log.e(LOG_TAG, "setCapkList failed: call service exception");

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * getCapkList(null)
     */
    private HermesPluginResult getCapkList(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        try {
            EmvCapkEntity entity = null;
            // The args array is not read, so the call works with no arguments. A null list from
            // the manager is treated as failure, code 1.
            List<EmvCapkEntity> entityList = emvManager.getCAPKs();

            if(entityList != null) {
                JSONArray capkList = new JSONArray();

                for(int i = 0; i < entityList.size(); i++) {
                    entity = entityList.get(i);
                    // Null entries are skipped, so the JSON array can be shorter than the
                    // manager's list. An empty list still succeeds, with an empty array as data.
                    if(entity != null) {
                        JSONObject capk = CapkParser.toJson(entity);
                        capkList.put(capk);
                    }
                }
                result.setData(capkList);
                result.setCode(0);
                result.setMessage("Success");

            } else {
                Log.e(LOG_TAG, "getCapkList failed");

                result.setCode(1);
                result.setMessage("get capk list failed");
            }
        } catch(SdkException e) {
            Log.e(LOG_TAG, "getCapkList failed: sdk exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch(CallServiceException e) {
            Log.e(LOG_TAG, "getCapkList failed: call service exception");

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * getAidParaList(null)
     */
    private HermesPluginResult getAidParaList(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        try {
            EmvAidParaEntity entity = null;
            // Same shape as getCapkList. A null list gives code 1, null entries are dropped, and
            // each remaining entity is turned into JSON by AidParaParser.toJson in list order.
            List<EmvAidParaEntity> entityList = emvManager.getAidParams();

            if(entityList != null) {
                JSONArray aidParaList = new JSONArray();

                for(int i = 0; i < entityList.size(); i++) {
                    entity = entityList.get(i);
                    if(entity != null) {
                        JSONObject aidPara = AidParaParser.toJson(entity);
                        aidParaList.put(aidPara);
                    }
                }
                result.setData(aidParaList);
                result.setCode(0);
                result.setMessage("Success");

            } else {
                Log.e(LOG_TAG, "getAidParaList failed");

                result.setCode(1);
                result.setMessage("get aid para list fail");
            }

        } catch(SdkException e) {
            Log.e(LOG_TAG, "getAidParaList failed: sdk exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch(CallServiceException e) {
            Log.e(LOG_TAG, "getAidParaList failed: call service exception");

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * getTlv(tags, pathId)
     */
    private HermesPluginResult getTlv(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String tags = null;
        String pathId = null;

        try {
            // args[0] holds one or more Base64 tags separated by commas, and args[1] holds the
            // source name. Both are read with getString, so missing entries give code 2.
            tags = args.getString(0);
            pathId = args.getString(1);

        } catch(JSONException e) {
            Log.e(LOG_TAG, "getTlv failed: bad param");

            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        EmvDataSourceEnum source = null;

        // The source is chosen once and used for every tag in the request. An unrecognized pathId
        // returns code 2 before any tag is decoded.
        if(pathId.equals(kernelPathId)) {
            source = EmvDataSourceEnum.FROMKERNEL;

        } else if(pathId.equals(cardPathId)) {
            source = EmvDataSourceEnum.FROMCARD;

        } else {
            Log.e(LOG_TAG, "getTlv failed: unknown pathId");

            result.setCode(2);
            result.setMessage("unknown pathId");
            return result;
        }
        try {
            byte[] ret = null;
            String getResult = "";

            // 以“，”分割数据
            String[] tagss=tags.split(",");
            // tagIndex only tells the first entry from the rest, so every later value is prefixed
            // with a comma. The output therefore has one comma-separated slot per tag, in request
            // order.
            int tagIndex = 0;
            for (String z:tagss){
                // Each tag is decoded from Base64 to raw bytes before the lookup, and the
                // manager's byte result is encoded back to Base64.
                ret = Base64.decode(z, Base64.DEFAULT);
                ret = emvManager.getTlv(ret, source);

                String tmpResult = null;
                // A null result from the manager leaves tmpResult null, which the next check turns
                // into an empty slot. For example, tags "t1,t2" where only t1 has a value yield
                // "<value1>," and keep both positions.
                if(ret != null) {
                    // With the DEFAULT flag, Base64.encodeToString adds line breaks, including one
                    // at the end. The trim calls below remove the trailing one before the value is
                    // joined.
                    tmpResult = Base64.encodeToString(ret, Base64.DEFAULT);
                }
                if(tmpResult == null || "".equals(tmpResult.trim()))
                    tmpResult = "";

                // 以“，”拼接数据
                if(tagIndex++ == 0)
                    getResult = tmpResult.trim();
                else
                    getResult += ","+tmpResult.trim();
            }
            Log.e("cardreadOptimue","getTlv result tags: "+tagss.length +" pathId:"+pathId);
            result.setCode(0);
            result.setMessage("Success");
            // Success is reported even when every slot is empty. The caller must check the
            // individual slots to see which tags had values.
            result.setData(getResult);

        } catch(SdkException e) {
            Log.e(LOG_TAG, "getTlv failed: sdk exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch(CallServiceException e) {
            Log.e(LOG_TAG, "getTlv failed: call service exception");

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * setTlv(tag, value)
     */
    private HermesPluginResult setTlv(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String tag = null;
        String value = null;

        try {
            tag = args.getString(0);
            value = args.getString(1);

        } catch (JSONException e) {
            Log.e(LOG_TAG, "setTlv failed: bad param");

            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        // Both strings are Base64-decoded to bytes here, outside the try below, and the manager
        // receives the raw tag and value.
        byte[] tlvTag = Base64.decode(tag, Base64.DEFAULT);
        byte[] tlvValue = Base64.decode(value, Base64.DEFAULT);

        try {
            int retCode = emvManager.setTlv(tlvTag, tlvValue);

            if(retCode == 0) {
                result.setCode(0);
                result.setMessage("Success");

            } else {
                Log.e(LOG_TAG, "setTlv failed: retCode=" + retCode);

                // The manager's nonzero return is passed through as the result code, as in
                // initTermConfig and clearLog.
                result.setCode(retCode);
                result.setMessage("setTlv failed");
            }
        } catch (SdkException e) {
            Log.e(LOG_TAG, "setTlv failed: call exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch (CallServiceException e) {
            Log.e(LOG_TAG, "setTlv failed: call service exception");

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * getEmvCardLogs(callbackId, channelType)
     */
    private HermesPluginResult getEmvCardLogs(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String callbackId = null;
        String channelType = null;

        try {
            // args[0] is a callback id and args[1] a channel name, both read as strings. A missing
            // entry gives code 2 before any listener exists.
            callbackId = args.getString(0);
            channelType = args.getString(1);

        } catch(JSONException e) {
            Log.e(LOG_TAG, "getEmvCardLogs failed: bad param");

            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        // TransDataParser decides which channel names are valid. A null result rejects the call
        // with code 2 before the callback context is touched.
        EmvChannelTypeEnum channel = TransDataParser.parseChannelType(channelType);

        if(channel == null) {
            Log.e(LOG_TAG, "getEmvCardLogs failed: unknown channelType");

            result.setCode(2);
            result.setMessage("unknown channelType");
            return result;
        }
        EmvCardLogListener listener = new EmvCardLogListener(this);
        try {
            // The callback id from the arguments is set on the context before registration. The
            // listener is then paired with the id the caller supplied rather than whatever the
            // context carried.
            callbackContext.setCallbackId(callbackId);

            registerContext(listener, callbackContext);

            // A normal return gives code 0. A throw takes one of the catches below, which remove
            // the listener registered just above.
            emvManager.getEmvCardLog(channel, listener);

            result.setCode(0);
            result.setMessage("Success");

        } catch(SdkException e) {
            Log.e(LOG_TAG, "getEmvCardLogs failed: sdk exception");
            unregisterContext(listener);

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch(CallServiceException e) {
            Log.e(LOG_TAG, "getEmvCardLogs failed: call service exception");
            unregisterContext(listener);

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * clearLog()
     */
    private HermesPluginResult clearLog(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        try {
            // No arguments are read. A nonzero manager return is passed through as the result
            // code.
            int retCode = emvManager.clearLog();

            if(retCode == 0) {
                result.setCode(0);
                result.setMessage("Success");

            } else {
                Log.e(LOG_TAG, "clearLog failed: retCode=" + retCode);

                result.setCode(retCode);
                result.setMessage("clearLog failed");
            }
        } catch(SdkException e) {
            Log.e(LOG_TAG, "clearLog failed: sdk exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch(CallServiceException e) {
            Log.e(LOG_TAG, "clearLog failed: call service exception");

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * emvGetEcBalance(callbackId, channelType)
     */
    private HermesPluginResult emvGetEcBalance(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        String callbackId = null;
        String channelType = null;

        try {
            // Same argument layout as getEmvCardLogs: callback id first, channel name second, both
            // required strings.
            callbackId = args.getString(0);
            channelType = args.getString(1);// getString-JSONArray

        } catch(JSONException e) {
            Log.e(LOG_TAG, "emvGetEcBalance failed: bad param");

            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        EmvChannelTypeEnum channel = TransDataParser.parseChannelType(channelType);

        if(channel == null) {
            Log.e(LOG_TAG, "emvGetEcBalance failed: unknown channelType");

            result.setCode(2);
            result.setMessage("unknown channelType");
            return result;
        }
        EcBalanceListener listener = new EcBalanceListener(this);
        try {
            callbackContext.setCallbackId(callbackId);

            registerContext(listener, callbackContext);

            // The listener comes first and the channel second in this manager call, the reverse of
            // getEmvCardLog. The callback id is set and the listener registered before the call,
            // and unregistered only if it throws.
            emvManager.getEcBalance(listener, channel);
            result.setCode(0);
            result.setMessage("Success");

        } catch(SdkException e) {
            Log.e(LOG_TAG, "emvGetEcBalance failed: sdk exception");
            unregisterContext(listener);

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch(CallServiceException e) {
            Log.e(LOG_TAG, "emvGetEcBalance failed: call service exception");
            unregisterContext(listener);

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * selAppResponse(result)
     */
    private HermesPluginResult selAppResponse(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        // The -1 default is never sent on, because a failed read returns code 2 first. Whatever
        // integer args[0] holds goes to the manager unchanged.
        int getResult = -1;

        try {
            getResult = args.getInt(0);

        } catch(JSONException e) {
            Log.e(LOG_TAG, "selAppResponse failed: bad param");

            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        try {
            emvManager.onSelAppResponse(getResult);

            result.setCode(0);
            result.setMessage("Success");

        } catch(SdkException e) {
            Log.e(LOG_TAG, "selAppResponse failed: sdk exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch(CallServiceException e) {
            Log.e(LOG_TAG, "selAppResponse failed: call service exception");

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * confirmCardNoResponse(isContinue)
     */
    private HermesPluginResult confirmCardNoResponse(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        boolean getResult = false;

        try { // getBoolean - JSONArray
            // args[0] must be readable as a boolean. A missing entry or a non-boolean value
            // returns code 2, and the manager is not called.
            getResult = args.getBoolean(0);

        } catch(JSONException e) {
            Log.e(LOG_TAG, "confirmCardNoResponse failed: bad param");

            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        try {
            emvManager.onConfirmCardNoResponse(getResult);

            result.setCode(0);
            result.setMessage("Success");

        } catch(SdkException e) {
            Log.e(LOG_TAG, "confirmCardNoResponse failed: sdk exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch(CallServiceException e) {
            Log.e(LOG_TAG, "confirmCardNoResponse failed: call service exception");

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * setCertVerifyResponse(isCertVerify)
     */
    private HermesPluginResult setCertVerifyResponse(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        boolean getResult = false;

        try { // getBoolean - JSONArray
            // Same rule as confirmCardNoResponse: a boolean in args[0] is required. The value is
            // passed straight to onSetCertVerifyResponse.
            getResult = args.getBoolean(0);

        } catch(JSONException e) {
            Log.e(LOG_TAG, "setCertVerifyResponse failed: bad param");

            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        try {
            emvManager.onSetCertVerifyResponse(getResult);

            result.setCode(0);
            result.setMessage("Success");

        } catch(SdkException e) {
            Log.e(LOG_TAG, "setCertVerifyResponse failed: sdk exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch(CallServiceException e) {
            Log.e(LOG_TAG, "setCertVerifyResponse failed: call service exception");

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * setOnlineProcResponse(isOnlineSuccess, onlineResult)
     */
    private HermesPluginResult setOnlineProcResponse(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        int getIsOnlineSucc = -1;
        JSONObject getOnlineResult = null;

        try {
            // args[0] is an integer outcome passed through unchanged, and args[1] is an object
            // with optional fields. Both must be present, or the call fails with code 2.
            getIsOnlineSucc = args.getInt(0);
            getOnlineResult = args.getJSONObject(1);

        } catch(JSONException e) {
            Log.e(LOG_TAG, "setOnlineProcResponse failed: bad param");

            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        // Starts from a fresh entity, so any of rejCode, authCode and recvField55 that the object
        // lacks stays at the entity's default. A missing field does not fail the call.
        EmvOnlineResultEntity onlineResult = new EmvOnlineResultEntity();

        try {
            // Each optional field has its own try, so a missing rejCode does not stop authCode or
            // recvField55 from being read.
            String rejCode = getOnlineResult.getString("rejCode");
            onlineResult.setRejCode(rejCode);

        } catch(JSONException e) {
            // 使用默认
        }
        try {
            String authCode = getOnlineResult.getString("authCode");
            onlineResult.setAuthCode(authCode);

        } catch(JSONException e) {
            // 使用默认
        }
        try {
            // recvField55 arrives as Base64 text and is decoded to raw bytes before being stored
            // in the entity.
            String field55 = getOnlineResult.getString("recvField55");
            byte[] recvField55 = Base64.decode(field55, Base64.DEFAULT);

            if(recvField55 != null) {
                onlineResult.setRecvField55(recvField55);
            }
        } catch(JSONException e) {
            // 使用默认
        }
        try {
            emvManager.onSetOnlineProcResponse(getIsOnlineSucc, onlineResult);

            result.setCode(0);
            result.setMessage("Success");

        } catch(SdkException e) {
            Log.e(LOG_TAG, "setOnlineProcResponse failed: sdk exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch(CallServiceException e) {
            Log.e(LOG_TAG, "setOnlineProcResponse failed: call service exception");

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * setAidParameterResponse(aidParam)
     */
    private HermesPluginResult setAidParameterResponse(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        JSONObject aidParam = null;

        try {// getJSONObject - JSONArray
            // A missing or non-object args[0] is not an error here. aidParam stays null, the
            // manager receives null, and the result is still code 0.
            aidParam = args.getJSONObject(0);

        } catch(JSONException e) {
            Log.i(LOG_TAG, "setAidParameterResponse: aidParam is null");
        }
        try {
            if(aidParam != null) {
                // When an object is present, it is converted with the same AidParaParser used by
                // setAidParaList. The manager receives a single entity rather than a list.
                EmvAidParaEntity entity = AidParaParser.parseAidPara(aidParam);
                emvManager.onSetAIDParameterResponse(entity);

            } else {
                emvManager.onSetAIDParameterResponse(null);
            }
            result.setCode(0);
            result.setMessage("Success");

        } catch(SdkException e) {
            Log.e(LOG_TAG, "setAidParameterResponse failed: sdk exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch(CallServiceException e) {
            Log.e(LOG_TAG, "setAidParameterResponse failed: call service exception");

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * setCaPubKeyResponse(capub)
     */
    private HermesPluginResult setCaPubKeyResponse(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        JSONObject capub = null;

        try { // getJSONObject - JSONArray
            // Same rule as setAidParameterResponse: an absent or non-object key gives null to the
            // manager and still reports success.
            capub = args.getJSONObject(0);

        } catch(JSONException e) {
            Log.i(LOG_TAG, "setCaPubKeyResponse: capk is null");
        }
        try {
            if(capub != null) {
                // A present object goes through CapkParser.parseCapk, the same conversion used for
                // each item of setCapkList.
                EmvCapkEntity entity = CapkParser.parseCapk(capub);
                emvManager.onSetCAPubkeyResponse(entity);

            } else {
                emvManager.onSetCAPubkeyResponse(null);
            }
            result.setCode(0);
            result.setMessage("Success");

        } catch(SdkException e) {
            Log.e(LOG_TAG, "setCaPubKeyResponse failed: sdk exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch(CallServiceException e) {
            Log.e(LOG_TAG, "setCaPubKeyResponse failed: call service exception");

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * setTerminalRiskManageResponse(isInBlackList, currentRecord)
     */
    private HermesPluginResult setTerminalRiskManageResponse(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();
        boolean riskResult = false;
        // Filled from getInt by autoboxing, so it is never null once the try succeeds. A failed
        // read returns code 2 before it is used.
        Integer currentRecord = null;

        try {
            riskResult = args.getBoolean(0);
            currentRecord = args.getInt(1);

        } catch(JSONException e) {
            Log.e(LOG_TAG, "setTerminalRiskManageResponse failed: bad param");

            result.setCode(2);
            result.setMessage("Bad param");
            return result;
        }
        BlackListEnum blackListResult = null;

        // The boolean maps to exactly two values: true gives IN and false gives NOT_IN.
        if(riskResult == true) {
            blackListResult = BlackListEnum.IN;

        } else {
            blackListResult = BlackListEnum.NOT_IN;
        }
        try {
            // The record number goes to the manager as its decimal string, so 3 becomes "3".
            emvManager.onSetTRiskManageResponse(blackListResult, currentRecord.toString());

            result.setCode(0);
            result.setMessage("Success");

        } catch(SdkException e) {
            Log.e(LOG_TAG, "setTerminalRiskManageResponse failed: sdk exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch(CallServiceException e) {
            Log.e(LOG_TAG, "setTerminalRiskManageResponse failed: call service exception");

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }

    /**
     * getRFErrorCode()
     */
    private HermesPluginResult getRFErrorCode(JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult result = new HermesPluginResult();

        try {
            // No arguments are read. A null or empty string from the manager gives code 1 "Fail",
            // and any other string is returned as data with code 0.
            String strErrCode = emvManager.getRFErrorCode();

            if(strErrCode != null && !strErrCode.isEmpty()) {
                result.setCode(0);
                result.setMessage("Success");
                result.setData(strErrCode);

            } else {
                result.setCode(1);
                result.setMessage("Fail");
            }
        } catch(SdkException e) {
            Log.e(LOG_TAG, "setTerminalRiskManageResponse failed: sdk exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");

        } catch(CallServiceException e) {
            Log.e(LOG_TAG, "setTerminalRiskManageResponse failed: call service exception");

            result.setCode(5);
            result.setMessage("Call Service Exception");
        }
        return result;
    }
}
