/*
 * Bridges script calls to the device network layer. exec routes a method name to one handler.
 * Every handler except dnsResolve reads a callback id from the first slot of the JSONArray, then
 * drives the NetworkManager held in m_pc. Each handler reports through the HermesPluginResult it
 * returns, and asynchronous work also reports through the JsCallbackContext. Before an
 * asynchronous call a handler sets the callback id on the context and registers it against a fresh
 * callback object, and it unregisters it again when the call fails or throws. Result codes are 0
 * success, 1 failure, 2 bad parameters, 4 SDK exception, 5 service call exception and 8 unknown
 * method, plus any non-zero config code that open passes through.
 */
package com.dorsaza.upos.sdk.plugin;

import android.app.Activity;
import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.network.GprsNetworkState;
import com.dorsaza.upos.sdk.network.GprsParamsEntity;
import com.dorsaza.upos.sdk.network.LanParamsEntity;
import com.dorsaza.upos.sdk.network.NetworkManager;
import com.dorsaza.upos.sdk.network.NetworkState;
import com.dorsaza.upos.sdk.network.NetworkTypeEnum;
import com.dorsaza.upos.sdk.network.StateEnum;
import com.dorsaza.upos.sdk.network.WifiAuthTypeEnum;
import com.dorsaza.upos.sdk.network.WifiNetworkState;
import com.dorsaza.upos.sdk.network.WifiParamsEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
封装第三方硬件SDK类
**/
public class ConnectivityManager extends HermesPluginEntry {
	private static final String logTag2 = "ConnectivityManager";
    /**
     * Single NetworkManager created with the plugin and reused by every handler, so all requests
     * go through this one instance.
     */
    private NetworkManager m_pc;
    /**
     * Exact, case-sensitive type names that loadClass and open compare the script's type argument
     * against; "wifi" in lower case, for example, matches none and is rejected as a bad parameter.
     */
    private String gprsName;
    private String lanName;
    private String wifiName;

    public ConnectivityManager() {
        // Passes the plugin's identifier, its registered name and its version string to the base
        // class.
        super("4d35c6e75fa260890572a8fe4631b0a2", "connectivity_manager", "0.1.0");
        this.m_pc = new NetworkManager();
        this.gprsName = "GPRS";
        this.lanName = "LAN";
        this.wifiName = "WIFI";
    }

    @Override
    public HermesPluginResult exec(String className, String methodName, JSONArray args, JsCallbackContext callbackContext) {
        HermesPluginResult nativeResult = null;
        // Dispatches on the exact method name, and each handler builds its own result.
        if (methodName.equals("open")) {
            nativeResult = open(args, callbackContext);
        } else if (methodName.equals("close")) {
            nativeResult = close(args, callbackContext);
        } else if (methodName.equals("ping")) {
            nativeResult = ping(args, callbackContext);
        } else if (methodName.equals("dnsResolve")) {
            nativeResult = dnsResolve(args, callbackContext);
        } else if (methodName.equals("getWifiList")) {
            nativeResult = getWifiList(args, callbackContext);
        } else if (methodName.equals("getInfo")) {
            nativeResult = getInfo(args, callbackContext);
        } else {
            // Unknown methods get code 8 without touching the network manager, and no callback is
            // sent because no argument is read.
            nativeResult = new HermesPluginResult();
            nativeResult.setCode(8);
            nativeResult.setMessage("Command not support");
        }
        return nativeResult;
    }

    /**
     * Maps the script's type string to a NetworkTypeEnum; anything other than the three configured
     * names yields null, which callers treat as a bad parameter.
     */
    private NetworkTypeEnum loadClass(String type) {
        if (type.equals(this.gprsName)) {
            return NetworkTypeEnum.GPRS;
        } else if (type.equals(this.lanName)) {
            return NetworkTypeEnum.LAN;
        } else {
            return type.equals(this.wifiName) ? NetworkTypeEnum.WIFI : null;
        }
    }

    /**
     * Expects args as [callbackId, type, params], where params holds a sub-object keyed "gprs",
     * "lan" or "wifi" that matches the type. It builds the matching config entity and applies it.
     * Only when that returns 0 does it ask the manager to open the link, and OpenNetworkCallback
     * reports the final outcome.
     */
    private HermesPluginResult open(JSONArray args, JsCallbackContext tcontext) {
        HermesPluginResult tresult = new HermesPluginResult();
        String percent = null;
        JSONObject params = null;
        String type = null;
        try {
            String callbackId = args.getString(0);
            // percent is set only once the callback id has been read, so an error callback goes
            // out only when a later argument failed; if slot 0 itself is missing there is no id to
            // answer and only the returned result reports it.
            percent = callbackId;
            type = args.getString(1);
            params = args.getJSONObject(2);
        } catch (JSONException e) {
            Log.e("ConnectivityManager", "open failed: bad param");
            if (percent != null) {
                sendErrorCallback(tcontext, percent, 2, "Bad param");
            }
            tresult.setCode(2);
            tresult.setMessage("Bad param");
            return tresult;
        }
        NetworkTypeEnum ntype = loadClass(type);
        if (ntype == null) {
            Log.e("ConnectivityManager", "open failed: unknown network type");
            if (percent != null) {
                sendErrorCallback(tcontext, percent, 2, "Bad param");
            }
            tresult.setCode(2);
            tresult.setMessage("Bad param");
            return tresult;
        }
        // optJSONObject gives null both when the key is absent and when its value is not a JSON
        // object, and the null check below handles both cases.
        JSONObject fieldValues = null;
        if (type.equals(this.gprsName)) {
            fieldValues = params.optJSONObject("gprs");
        } else if (type.equals(this.lanName)) {
            fieldValues = params.optJSONObject("lan");
        } else if (type.equals(this.wifiName)) {
            fieldValues = params.optJSONObject("wifi");
        } else {
            Log.e("ConnectivityManager", "open failed: unknown network type to set config");
            if (percent != null) {
                sendErrorCallback(tcontext, percent, 2, "Bad param");
            }
            tresult.setCode(2);
            tresult.setMessage("Bad param");
            return tresult;
        }
        // Reached when the sub-object for the chosen type is missing, for example type "LAN" with
        // params {"wifi": {...}}.
        if (fieldValues == null) {
            Log.e("ConnectivityManager", "open failed: network type and param are mismatch");
            if (percent != null) {
                sendErrorCallback(tcontext, percent, 2, "Bad param");
            }
            tresult.setCode(2);
            tresult.setMessage("Bad param");
            return tresult;
        }
        // Created before the config step so that both catch blocks below can unregister it.
        OpenNetworkCallback callback = new OpenNetworkCallback(this);
        try {
            // Holds the code returned by the config setter; it stays 0 when no setter runs, and
            // only 0 lets the open step proceed.
            int successCount = 0;
            if (type.equals(this.gprsName)) {
                GprsParamsEntity config = new GprsParamsEntity();
                // Each GPRS field is copied from the JSON by key; optString supplies an empty
                // string for a missing key.
                String value = fieldValues.optString("apn");
                if (value != null) {
                    config.setApn(value);
                }
                String value2 = fieldValues.optString("userName");
                if (value2 != null) {
                    config.setUsername(value2);
                }
                String value3 = fieldValues.optString("password");
                if (value3 != null) {
                    config.setPassword(value3);
                }
                successCount = this.m_pc.setGprsConfig(config);
            } else if (type.equals(this.lanName)) {
                LanParamsEntity config2 = new LanParamsEntity();
                String value4 = fieldValues.optString("dns1");
                if (value4 != null) {
                    config2.setDns1(value4);
                }
                String value5 = fieldValues.optString("dns2");
                if (value5 != null) {
                    config2.setDns2(value5);
                }
                String value6 = fieldValues.optString("gateway");
                if (value6 != null) {
                    config2.setGateway(value6);
                }
                String value7 = fieldValues.optString("localIp");
                if (value7 != null) {
                    config2.setLocalip(value7);
                }
                String value8 = fieldValues.optString("mask");
                if (value8 != null) {
                    config2.setMask(value8);
                }
                // optBoolean yields false when isDhcp is absent or not a boolean, so a missing
                // flag means the static fields above are used.
                config2.setDHCP(Boolean.valueOf(fieldValues.optBoolean("isDhcp")));
                successCount = this.m_pc.setLanConfig(config2);
            } else if (type.equals(this.wifiName)) {
                WifiParamsEntity config3 = new WifiParamsEntity();
                String value9 = fieldValues.optString("authType");
                // isNull records whether any of authType, ssid or password was copied, and
                // setWifiConfig runs only when at least one was.
                boolean isNull = true;
                if (value9 != null) {
                    // parseAuthType returns null for a name it does not know, and that null is
                    // passed on to the config.
                    WifiAuthTypeEnum authType = parseAuthType(value9);
                    isNull = false;
                    config3.setAuthType(authType);
                }
                String value10 = fieldValues.optString("ssid");
                if (value10 != null) {
                    config3.setSsid(value10);
                    isNull = false;
                }
                String value11 = fieldValues.optString("password");
                if (value11 != null) {
                    config3.setPassword(value11);
                    isNull = false;
                }
                // The hidden flag and the static address fields are copied without checks; a
                // missing isHidden reads as false.
                config3.setHidden(fieldValues.optBoolean("isHidden"));
                config3.setWifiLocalIP(fieldValues.optString("localIp"));
                config3.setWifiGate(fieldValues.optString("gateway"));
                config3.setPrefixLength(fieldValues.optString("prefixLength"));
                config3.setWifiDNS1(fieldValues.optString("dns1"));
                config3.setWifiDNS2(fieldValues.optString("dns2"));
                if (!isNull) {
                    successCount = this.m_pc.setWifiConfig(config3);
                }
            }
            JSONArray array = new JSONArray();
            // The id goes on the context before registration so the callback that later fires
            // answers the caller's id.
            tcontext.setCallbackId(percent);
            if (successCount == 0) {
                // Registered before open, so the context is already in place whenever the manager
                // invokes the callback.
                registerContext(callback, tcontext);
                // A true return only means the request was accepted, and code 0 tells the script
                // to wait for the callback; false unregisters the callback and reports code 1 both
                // in the result and through an error callback.
                if (this.m_pc.open(ntype, callback)) {
                    tresult.setCode(0);
                    tresult.setMessage("Success");
                } else {
                    unregisterContext(callback);
                    sendErrorCallback(tcontext, percent, 1, "open failed");
                    tresult.setCode(1);
                    tresult.setMessage("Fail");
                }
            } else {
                // A non-zero config code skips open and is handed back unchanged, both as the
                // result code and in the callback array built by createResultObject; a setter
                // returning 3, for example, gives code 3 with message "set config failed".
                unregisterContext(callback);
                Log.e("ConnectivityManager", "open failed: set config failed");
                array.put(createResultObject(successCount, "setconfig failed"));
                tcontext.sendCallback(array);
                tresult.setCode(successCount);
                tresult.setMessage("set config failed");
            }
        } catch (SdkException e) {
            unregisterContext(callback);
            Log.e("ConnectivityManager", "open failed: sdk exception");
            tresult.setCode(4);
            tresult.setMessage("Sdk Exception");
            sendErrorCallback(tcontext, percent, 4, "Sdk Exception");
        } catch (CallServiceException e2) {
            unregisterContext(callback);
            Log.e("ConnectivityManager", "open failed: call service exception");
            tresult.setCode(5);
            tresult.setMessage("Call Service Exception");
            sendErrorCallback(tcontext, percent, 5, "Call Service Exception");
        }
        return tresult;
    }

    /**
     * Expects [callbackId, type] and asks the manager to close that link, with the outcome
     * arriving through CloseNetworkCallback; it follows the same steps as open but has no config
     * step.
     */
    private HermesPluginResult close(JSONArray args, JsCallbackContext tcontext) {
        HermesPluginResult tresult = new HermesPluginResult();
        String callbackId = null;
        String type = null;
        try {
            String str = args.getString(0);
            callbackId = str;
            type = args.getString(1);
        } catch (JSONException e) {
            Log.e("ConnectivityManager", "close failed: bad param");
            tresult.setCode(2);
            tresult.setMessage("Bad param");
            if (callbackId != null) {
                sendErrorCallback(tcontext, callbackId, 2, "Bad param");
            }
            return tresult;
        }
        NetworkTypeEnum ntype = loadClass(type);
        if (ntype == null) {
            Log.e("ConnectivityManager", "close failed: unknown network type");
            tresult.setCode(2);
            tresult.setMessage("Bad param");
            // callbackId is non-null here because both reads succeeded, so this error callback has
            // an id to answer.
            sendErrorCallback(tcontext, callbackId, 2, "Bad param");
            return tresult;
        }
        CloseNetworkCallback callback = new CloseNetworkCallback(this);
        try {
            // Same order as in open: set the id, register, then call, so a rejected close can
            // unregister before reporting code 1.
            tcontext.setCallbackId(callbackId);
            registerContext(callback, tcontext);
            boolean res = this.m_pc.close(ntype, callback);
            JSONArray array = new JSONArray();
            if (res) {
                tresult.setCode(0);
                tresult.setMessage("Success");
            } else {
                unregisterContext(callback);
                sendErrorCallback(tcontext, callbackId, 1, "close failed");
                tresult.setCode(1);
                tresult.setMessage("Fail");
            }
        } catch (SdkException e) {
            unregisterContext(callback);
            Log.e("ConnectivityManager", "close failed: sdk exception");
            sendErrorCallback(tcontext, callbackId, 4, "Sdk Exception");
            tresult.setCode(4);
            tresult.setMessage("Sdk Exception");
        } catch (CallServiceException e2) {
            unregisterContext(callback);
            Log.e("ConnectivityManager", "close failed: call service exception");
            sendErrorCallback(tcontext, callbackId, 5, "Call Service Exception");
            tresult.setCode(5);
            tresult.setMessage("Call Service Exception");
        }
        return tresult;
    }

    /**
     * Turns the script's auth type name into the SDK enum; the match is exact and case-sensitive.
     */
    private WifiAuthTypeEnum parseAuthType(String str) {
        if (str.equals("OPEN")) {
            return WifiAuthTypeEnum.OPEN;
        }
        if (str.equals("WEP")) {
            return WifiAuthTypeEnum.WEP;
        }
        // Both "WPA" and "WPA2" map to WPA2, so this method never produces a separate WPA value.
        if (str.equals("WPA")) {
            return WifiAuthTypeEnum.WPA2;
        }
        if (str.equals("WPA2")) {
            return WifiAuthTypeEnum.WPA2;
        }
        // Any other name, such as lower-case "wpa2_psk", gives null.
        return str.equals("WPA2_PSK") ? WifiAuthTypeEnum.WPA2_PSK : null;
    }

    /**
     * Expects [callbackId, target, integer] and hands the target string and the integer unchanged
     * to the manager's ping. The ping outcome comes back through PingCallback, so code 0 here only
     * means the request was issued.
     */
    private HermesPluginResult ping(JSONArray args, JsCallbackContext tcontext) {
        HermesPluginResult tresult = new HermesPluginResult();
        String percent = null;
        String percent0 = null;
        int percent1 = 0;
        try {
            String str = args.getString(0);
            percent = str;
            String url = args.getString(1);
            percent0 = url;
            // getInt also accepts a numeric string such as "4", but a non-numeric value throws and
            // is answered as a bad parameter through the id already read.
            percent1 = args.getInt(2);
        } catch (JSONException e) {
            Log.e("ConnectivityManager", "ping failed: bad param");
            if (percent != null) {
                sendErrorCallback(tcontext, percent, 2, "Bad param");
            }
            tresult.setCode(2);
            tresult.setMessage("Bad param");
            return tresult;
        }
        PingCallback callback = new PingCallback(this);
        try {
            tcontext.setCallbackId(percent);
            registerContext(callback, tcontext);
            this.m_pc.ping(percent0, percent1, callback);
            tresult.setCode(0);
            tresult.setMessage("Success");
        } catch (SdkException e) {
            Log.e("ConnectivityManager", "set config failed: sdk exception");
            unregisterContext(callback);
            tresult.setCode(4);
            tresult.setMessage("Sdk Exception");
            sendErrorCallback(tcontext, percent, 4, "Sdk Exception");
        } catch (CallServiceException e2) {
            Log.e("ConnectivityManager", "set config failed: call service exception");
            unregisterContext(callback);
            tresult.setCode(5);
            tresult.setMessage("Call Service Exception");
            sendErrorCallback(tcontext, percent, 5, "Call Service Exception");
        }
        return tresult;
    }

    /**
     * Resolves a host name synchronously and takes no callback id: args holds only the name, and
     * the address comes back in the result's data field.
     */
    private HermesPluginResult dnsResolve(JSONArray args, JsCallbackContext tcontext) {
        HermesPluginResult tresult = new HermesPluginResult();
        String url = null;
        try {
            url = args.getString(0);
        } catch (JSONException e) {
            Log.e("ConnectivityManager", "dnsResolve failed: bad param");
            tresult.setCode(2);
            tresult.setMessage("Bad param");
            return tresult;
        }
        try {
            String ip = this.m_pc.dnsResolve(url);
            // A non-null address gives code 0 with the address as data, and a null one gives code
            // 1 with null data.
            if (ip != null) {
                tresult.setCode(0);
                tresult.setMessage("Success");
            } else {
                tresult.setCode(1);
                tresult.setMessage("Success");
            }
            tresult.setData(ip);
        } catch (SdkException e) {
            Log.e("ConnectivityManager", "dnsResolve failed: sdk exception");
            tresult.setCode(4);
            tresult.setMessage("Sdk Exception");
        }
        return tresult;
    }

    /**
     * Starts a Wi-Fi scan whose list comes back through ScanWifiCallback; args holds only the
     * callback id.
     */
    private HermesPluginResult getWifiList(JSONArray args, JsCallbackContext tcontext) {
        HermesPluginResult tresult = new HermesPluginResult();
        String callbackId = null;
        try {
            callbackId = args.getString(0);
        } catch (JSONException e) {
            Log.e("ConnectivityManager", "getWifiList failed: bad param");
            if (callbackId != null) {
                sendErrorCallback(tcontext, callbackId, 2, "Bad param");
            }
            tresult.setCode(2);
            tresult.setMessage("Bad param");
            return tresult;
        }
        ScanWifiCallback callback = new ScanWifiCallback(this);
        try {
            tcontext.setCallbackId(callbackId);
            registerContext(callback, tcontext);
            // Code 0 only confirms the scan was started, and the list itself arrives later through
            // the registered callback.
            this.m_pc.scanWifiID(callback);
            tresult.setCode(0);
            tresult.setMessage("Success");
        } catch (SdkException e) {
            Log.e("ConnectivityManager", "getWifiList failed: sdk exception");
            unregisterContext(callback);
            tresult.setCode(4);
            tresult.setMessage("Sdk Exception");
            sendErrorCallback(tcontext, callbackId, 4, "Sdk Exception");
        } catch (CallServiceException e2) {
            Log.e("ConnectivityManager", "getWifiList failed: call service exception");
            unregisterContext(callback);
            tresult.setCode(5);
            tresult.setMessage("Call Service Exception");
            sendErrorCallback(tcontext, callbackId, 5, "Call Service Exception");
        }
        return tresult;
    }

    /**
     * Converts a connection state to the string sent to scripts; any other value, including null,
     * becomes "UNKNOWN".
     */
    private String stateName(StateEnum ns) {
        if (ns == StateEnum.CONNECTED) {
            return "CONNECTED";
        }
        if (ns == StateEnum.CONNECTING) {
            return "CONNECTING";
        }
        if (ns == StateEnum.DISCONNECTED) {
            return "DISCONNECTED";
        }
        if (ns == StateEnum.DISCONNECTING) {
            return "DISCONNECTING";
        }
        if (ns == StateEnum.SUSPENDED) {
            return "SUSPENDED";
        }
        return "UNKNOWN";
    }

    /**
     * Reads LAN, Wi-Fi and GPRS state in one pass and answers at once through the callback with
     * [null, {ethernet, wifi, gprs}]. Each entry holds a status string from stateName, plus the
     * SSID for Wi-Fi and the APN for GPRS. Unlike open it registers no callback object.
     */
    private HermesPluginResult getInfo(JSONArray args, JsCallbackContext tcontext) {
        HermesPluginResult tresult = new HermesPluginResult();
        String callbackId = null;
        try {
            callbackId = args.getString(0);
        } catch (JSONException e) {
            Log.e("ConnectivityManager", "getInfo failed: bad param");
            tresult.setCode(2);
            tresult.setMessage("Bad param");
            // No callback is sent here because without slot 0 there is no id to answer.
            return tresult;
        }
        try {
            Activity activity = tcontext.getActivity();
            // The Wi-Fi and GPRS results are cast to their specific state types to reach getSsid
            // and getApn, so this relies on getState returning those types for those network
            // kinds.
            NetworkState lanState = this.m_pc.getState(activity, NetworkTypeEnum.LAN);
            WifiNetworkState wifiState = (WifiNetworkState) this.m_pc.getState(activity, NetworkTypeEnum.WIFI);
            GprsNetworkState gprsState = (GprsNetworkState) this.m_pc.getState(activity, NetworkTypeEnum.GPRS);
            JSONArray array = new JSONArray();
            // Slot 0 of the callback array is left null and the state object goes in slot 1.
            array.put(null);
            JSONObject networkDict = new JSONObject();
            JSONObject lanDict = new JSONObject();
            lanDict.put("status", stateName(lanState.getStatus()));
            networkDict.put("ethernet", lanDict);
            JSONObject wifiDict = new JSONObject();
            wifiDict.put("status", stateName(wifiState.getStatus()));
            String wifiName = wifiState.getSsid();
            if (wifiName != null) {
                // 去掉SSID两端的引号
                if (wifiName.startsWith("\"") && wifiName.endsWith("\"")) {
                    // Strips one pair of surrounding double quotes, so an SSID read as "\"Cafe\""
                    // is sent as Cafe; an SSID without quotes at both ends is sent as is, and a
                    // null SSID leaves the key out.
                    wifiName = wifiName.substring(1, wifiName.length() - 1);
                }
                wifiDict.put("ssid", wifiName);
            }
            networkDict.put("wifi", wifiDict);
            JSONObject gprsDict = new JSONObject();
            gprsDict.put("status", stateName(gprsState.getStatus()));
            // The APN is put as returned; org.json leaves the key out when put receives null.
            gprsDict.put("apn", gprsState.getApn());
            networkDict.put("gprs", gprsDict);
            array.put(networkDict);
            // The id is set only now, since the answer goes out in this same call rather than
            // through a registered callback.
            tcontext.setCallbackId(callbackId);
            tcontext.sendCallback(array);
            tresult.setCode(0);
            tresult.setMessage("Success");
        } catch (JSONException e) {
            Log.e("ConnectivityManager", "getInfo failed: json exception");
            tresult.setCode(1);
            tresult.setMessage("Json exception");
            sendErrorCallback(tcontext, callbackId, 1, "Json exception");
        } catch (SdkException e) {
            Log.e("ConnectivityManager", "getInfo failed: sdk exception");
            tresult.setCode(4);
            tresult.setMessage("Sdk Exception");
            sendErrorCallback(tcontext, callbackId, 4, "Sdk Exception");
        }
        return tresult;
    }
}
