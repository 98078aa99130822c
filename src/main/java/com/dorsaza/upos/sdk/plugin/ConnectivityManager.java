/*
 * Bridges script calls to a single NetworkManager instance: exec picks a handler by action name,
 * each handler reads a positional JSONArray whose first element is usually a callback id, and
 * returns a HermesPluginResult whose code says only whether the request was accepted (0 success, 1
 * fail, 2 bad param, 4 SdkException, 5 CallServiceException, 8 unknown action). Asynchronous
 * actions (open, close, ping, getWifiList) register a listener object against the caller's
 * JsCallbackContext with addCallback. When the manager reports back, the listener finds its
 * context with getCallbackContext(this), drops the entry and sends a callback array whose first
 * element is an error object, or null on success. dnsResolve answers only through the returned
 * result, and getInfo sends its callback before returning.
 */
package com.dorsaza.upos.sdk.plugin;

import android.content.Context;
import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.HermesPluginEntry;
import com.dorsaza.upos.sdk.hermes.HermesPluginResult;
import com.dorsaza.upos.sdk.hermes.JsCallbackContext;
import com.dorsaza.upos.sdk.network.GprsParamsEntity;
import com.dorsaza.upos.sdk.network.GprsStateEntity;
import com.dorsaza.upos.sdk.network.LanParamsEntity;
import com.dorsaza.upos.sdk.network.NetworkManager;
import com.dorsaza.upos.sdk.network.NetworkTypeEnum;
import com.dorsaza.upos.sdk.network.OnCloseNetworkListener;
import com.dorsaza.upos.sdk.network.OnOpenNetworkListener;
import com.dorsaza.upos.sdk.network.OnPingListener;
import com.dorsaza.upos.sdk.network.ScanListener;
import com.dorsaza.upos.sdk.network.StateEntity;
import com.dorsaza.upos.sdk.network.StateEnum;
import com.dorsaza.upos.sdk.network.WifiAuthTypeEnum;
import com.dorsaza.upos.sdk.network.WifiParamsEntity;
import com.dorsaza.upos.sdk.network.WifiSpotEntity;
import com.dorsaza.upos.sdk.network.WifiStateEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <code>ConnectivityManager</code> is used to manage all the network interface and connection status;
 *
 */
public class ConnectivityManager extends HermesPluginEntry {

    /**
     * Log tag shared by every handler and listener in this class.
     */
    private static final String TAG = "ConnectivityManager";

    public ConnectivityManager() {
        super("4d35c6e75fa260890572a8fe4631b0a2", "connectivity_manager", "0.1.0");
    }

    /**
     * Dispatch is by exact, case-sensitive actionName; serviceName is not consulted. Each handler
     * builds both the returned result and any script callback, so exec only forwards.
     */
    @Override
    public HermesPluginResult exec(String serviceName, String actionName, JSONArray params, final JsCallbackContext callContext) {

        HermesPluginResult result = null;
        if( actionName.equals("open") ) {

            result = open(params, callContext);
        } else if( actionName.equals("close") ) {

            result = close(params, callContext);
        } else if( actionName.equals("ping") ) {

            result = ping(params, callContext);
        } else if( actionName.equals("dnsResolve") ) {

            result = dnsResolve(params, callContext);
        } else if( actionName.equals("getWifiList") ) {

            result = getWifiList(params, callContext);
        } else if( actionName.equals("getInfo") ) {

            result = getInfo(params, callContext);
        }
        else {

            // Unknown actions get code 8 and no callback, since no callback id has been read at
            // this point.
            result = new HermesPluginResult();
            result.setCode(8);
            result.setMessage("Command not support");
        }

        return result;
    }

    /**
     * Type names the script passes as the second open/close parameter; open also uses them to
     * choose which config sub-object to read.
     */
    private String NETWORK_TYPE_GPRS = "GPRS";
    private String NETWORK_TYPE_LAN  = "LAN";
    private String NETWORK_TYPE_WIFI = "WIFI";

    /**
     * Maps a type name to the enum by exact match, returning null for anything else, e.g. "wifi"
     * in lower case yields null; callers treat null as a bad parameter.
     */
    private NetworkTypeEnum getNetworkType(String typeStr) {

        NetworkTypeEnum type = null;

        if( typeStr.equals(NETWORK_TYPE_GPRS) ) {

            type = NetworkTypeEnum.GPRS;
        } else if( typeStr.equals(NETWORK_TYPE_LAN) ) {

            type = NetworkTypeEnum.LAN;
        } else if( typeStr.equals(NETWORK_TYPE_WIFI) ) {

            type = NetworkTypeEnum.WIFI;
        }

        return type;
    }

    /**
     * 声明业务变量
     */
    private NetworkManager mNetworkManager = new NetworkManager();//定义网络对象

    /**
     * Completion handler for open. The listener instance itself is the key under which open stored
     * the caller's context, so each open call creates a fresh listener.
     */
    class OpenNetworkListener implements OnOpenNetworkListener {

        @Override
        public void onOpenResult(int retCode) {

            // No entry means the result has no one to report to, so it is only logged.
            JsCallbackContext callbackContext = getCallbackContext(this);
            if( callbackContext == null ) {

                Log.w(TAG, "onOpenResult: callback context not found");
                return;
            }
            // The entry is dropped before replying so the map no longer holds the context, and a
            // second result for the same listener would take the not-found branch above.
            removeCallback(this);

            JSONArray params = new JSONArray();
            JSONObject err = null;

            // Only a nonzero code produces an error object; code 0 leaves err null so the first
            // callback argument signals success.
            if( retCode != 0 ) {

                Log.e(TAG, "open network failed, retCode is " + retCode);
                err = genJsErrorResult(retCode);
            }

            params.put(err);

            callbackContext.sendJsCallback(params);
        }
    }

    /**
     * Expects params as [callbackId, typeName, config], where config holds a sub-object keyed
     * "gprs", "lan" or "wifi" that must match typeName. It validates, pushes that type's settings
     * to the manager, and only if that returns 0 starts opening; the outcome then arrives through
     * OpenNetworkListener. Each early failure returns code 2 and, when a callback id was read,
     * sends the same error to the script.
     */
    private HermesPluginResult open(JSONArray params, final JsCallbackContext callbackContext) {

        HermesPluginResult result = new HermesPluginResult();
        String callbackId = null;
        JSONObject config = null;
        String typeStr = null;

        try {
            callbackId = params.getString(0);
            typeStr = params.getString(1);
            config = params.getJSONObject(2);
        } catch (JSONException e) {

            Log.e(TAG, "open failed: bad param");

            // callbackId is set only if index 0 parsed: ["cb1","WIFI"] fails at index 2 with
            // callbackId "cb1", so the script still gets a "Bad param" callback; if index 0 itself
            // is missing there is nowhere to send one.
            if( callbackId != null ) {

                sendErrorCallback(callbackContext, callbackId, 2, "Bad param");
            }

            result.setCode(2);
            result.setMessage("Bad param");

            return result;
        }

        // An unrecognised type name is rejected here, before any config is read.
        NetworkTypeEnum type = getNetworkType(typeStr);
        if( type == null ) {

            Log.e(TAG, "open failed: unknown network type");

            if( callbackId != null ) {

                sendErrorCallback(callbackContext, callbackId, 2, "Bad param");
            }
            result.setCode(2);
            result.setMessage("Bad param");

            return result;
        }

        // The config sub-object must match the requested type: type "LAN" with only a "wifi" key
        // gives null below and is rejected as a mismatch.
        JSONObject paramsOfType = null;
        if( typeStr.equals(NETWORK_TYPE_GPRS) ) {

            paramsOfType = config.optJSONObject("gprs");
        } else if( typeStr.equals(NETWORK_TYPE_LAN) ) {

            paramsOfType = config.optJSONObject("lan");
        } else if( typeStr.equals(NETWORK_TYPE_WIFI) ) {

            paramsOfType = config.optJSONObject("wifi");
        }
        else {

            Log.e(TAG, "open failed: unknown network type to set config");

            if( callbackId != null ) {

                sendErrorCallback(callbackContext, callbackId, 2, "Bad param");
            }
            result.setCode(2);
            result.setMessage("Bad param");

            return result;
        }

        if( paramsOfType == null ) {

            Log.e(TAG, "open failed: network type and param are mismatch");

            if( callbackId != null ) {

                sendErrorCallback(callbackContext, callbackId, 2, "Bad param");
            }
            result.setCode(2);
            result.setMessage("Bad param");

            return result;
        }

        // Created before the try so every catch branch can remove it from the callback map.
        OnOpenNetworkListener listener = new OpenNetworkListener();
        try {
            // Stays 0 when no config call is made, which lets the open step run.
            int retCode = 0;

            if( typeStr.equals(NETWORK_TYPE_GPRS) ) {

                // Fields are copied from the "gprs" object: apn, userName (stored through
                // setUsername) and password.
                GprsParamsEntity paramGPRS = new GprsParamsEntity();

                String apn = paramsOfType.optString("apn");
                if( apn != null ) {

                    paramGPRS.setApn(apn);
                }

                String userName = paramsOfType.optString("userName");
                if( userName != null ) {

                    paramGPRS.setUsername(userName);
                }

                String password = paramsOfType.optString("password");
                if( password != null ) {

                    paramGPRS.setPassword(password);
                }

                retCode = mNetworkManager.setGprsConfig(paramGPRS);
            } else if( typeStr.equals(NETWORK_TYPE_LAN) ) {

                // LAN fields are copied from the "lan" object; "localIp" is stored through
                // setLocalip.
                LanParamsEntity paramLan = new LanParamsEntity();

                String dns1 = paramsOfType.optString("dns1");
                if( dns1 != null ) {

                    paramLan.setDns1(dns1);
                }

                String dns2 = paramsOfType.optString("dns2");
                if( dns2 != null ) {

                    paramLan.setDns2(dns2);
                }

                String gateway = paramsOfType.optString("gateway");
                if( gateway != null ) {

                    paramLan.setGateway(gateway);
                }

                String localIp = paramsOfType.optString("localIp");
                if( localIp != null ) {

                    paramLan.setLocalip(localIp);
                }

                String mask = paramsOfType.optString("mask");
                if( mask != null ) {

                    paramLan.setMask(mask);
                }

                // optBoolean yields false when "isDhcp" is absent, so a missing key passes false
                // to setDHCP.
                Boolean isDhcp = paramsOfType.optBoolean("isDhcp");
                paramLan.setDHCP(isDhcp);
                retCode = mNetworkManager.setLanConfig(paramLan);
            } else if(  typeStr.equals(NETWORK_TYPE_WIFI) ) {

                WifiParamsEntity paramWifi = new WifiParamsEntity();
                boolean isValid = false;

                // The name goes through getWifiAuthType, which returns null for an unrecognised
                // name; that value is stored as it comes.
                String authTypeStr = paramsOfType.optString("authType");
                if( authTypeStr != null ) {

                    WifiAuthTypeEnum authType = getWifiAuthType(authTypeStr);
                    paramWifi.setAuthType(authType);
                    isValid = true;
                }

                String ssid = paramsOfType.optString("ssid");
                if( ssid != null ) {

                    paramWifi.setSsid(ssid);
                    isValid = true;
                }

                String password = paramsOfType.optString("password");
                if( password != null ) {

                    paramWifi.setPassword(password);
                    isValid = true;
                }

                // An absent "isHidden" defaults to false through optBoolean.
                boolean isHidden = paramsOfType.optBoolean("isHidden");	//支持隐藏网络
                paramWifi.setHidden(isHidden);

                // These addressing fields are copied without checks; optString gives an empty
                // string for absent keys.
                String wifiLocalIP = paramsOfType.optString("localIp");
                paramWifi.setWifiLocalIP(wifiLocalIP);

                String wifiGate = paramsOfType.optString("gateway");
                paramWifi.setWifiGate(wifiGate);

                String prefixLength = paramsOfType.optString("prefixLength");
                paramWifi.setPrefixLength(prefixLength);

                String wifiDNS1 = paramsOfType.optString("dns1");
                paramWifi.setWifiDNS1(wifiDNS1);

                String wifiDNS2 = paramsOfType.optString("dns2");
                paramWifi.setWifiDNS2(wifiDNS2);

                // setWifiConfig is called only when at least one of the three checks above set
                // isValid.
                if( isValid ) {

                    retCode = mNetworkManager.setWifiConfig(paramWifi);
                }
            }

            // cbParams is only filled on the set-config failure branch below.
            JSONArray cbParams = new JSONArray();

            // The context is bound to this request's id before any callback, so the listener's
            // reply and the failure replies below all reach the right script call.
            callbackContext.setCallbackId(callbackId);

            if (retCode == 0) {

                // Registered before open is invoked so the listener can find the context when the
                // manager reports back.
                addCallback(listener, callbackContext);

                boolean ret = mNetworkManager.open(type, listener);
                // A true return only means the request was accepted; the real result comes later
                // through OpenNetworkListener with code 0 or an error.
                if( ret ) {

                    result.setCode(0);
                    result.setMessage("Success");
                } else {

                    // On immediate refusal the entry is withdrawn and the script is told directly
                    // with code 1.
                    removeCallback(listener);
                    sendErrorCallback(callbackContext, callbackId, 1, "open failed");
                    result.setCode(1);
                    result.setMessage("Fail");
                }
            }
            else {

                // Set-config failure: the manager's own code is passed through to both the
                // callback and the returned result, and open is never attempted.
                removeCallback(listener);

                Log.e(TAG, "open failed: set config failed");
                JSONObject err = genJsErrorResult(retCode, "setconfig failed");

                cbParams.put(err);

                callbackContext.sendJsCallback(cbParams);

                result.setCode(retCode);
                result.setMessage("set config failed");
            }
        } catch (SdkException e) {

            // Either exception drops the registration and reports code 4 or 5 both in the result
            // and by callback, matching the other handlers.
            removeCallback(listener);
            Log.e(TAG, "open failed: sdk exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");
            sendErrorCallback(callbackContext, callbackId, 4, "Sdk Exception");
        } catch (CallServiceException e) {

            removeCallback(listener);
            Log.e(TAG, "open failed: call service exception");

            result.setCode(5);
            result.setMessage("Call Service Exception");
            sendErrorCallback(callbackContext, callbackId, 5, "Call Service Exception");
        }

        return result;
    }

    /**
     * Unlike the ping and scan listeners, this one checks for a missing context and only logs a warning,
     * so a result arriving after its entry was removed sends nothing.
     */
    class CloseNetworkListenerImpl implements OnCloseNetworkListener {

        @Override
        public void onCloseResult(int retCode) {

            // Same lookup-by-listener scheme as OpenNetworkListener, keyed on this instance.
            JsCallbackContext callbackContext = getCallbackContext(this);
            if( callbackContext != null ) {

                removeCallback(this);

                JSONArray params = new JSONArray();
                JSONObject err = null;

                if( retCode != 0 ) {

                    err = genJsErrorResult(retCode);
                }

                params.put(err);

                callbackContext.sendJsCallback(params);
            } else {

                Log.w(TAG, "onCloseResult: callback context not found");
            }
        }
    }

    /**
     * Expects params as [callbackId, typeName]; after validation it registers a
     * CloseNetworkListenerImpl and asks the manager to close that interface, leaving the final
     * outcome to the listener.
     */
    private HermesPluginResult close(JSONArray params, final JsCallbackContext callbackContext) {

        HermesPluginResult result = new HermesPluginResult();
        String callbackId = null;

        String typeStr = null;

        try {

            callbackId = params.getString(0);
            typeStr = params.getString(1);
        } catch (JSONException e2) {

            Log.e(TAG, "close failed: bad param");

            result.setCode(2);
            result.setMessage("Bad param");

            // callbackId is non-null here only when index 1 was the element that failed to parse.
            if( callbackId != null ) {

                sendErrorCallback(callbackContext, callbackId, 2, "Bad param");
            }

            return result;
        }

        NetworkTypeEnum type = getNetworkType(typeStr);
        if( type == null ) {

            Log.e(TAG, "close failed: unknown network type");

            result.setCode(2);
            result.setMessage("Bad param");

            // Both parameters parsed to reach this point, so callbackId is set and the error
            // callback is sent without a check.
            sendErrorCallback(callbackContext, callbackId, 2, "Bad param");

            return result;
        }

        CloseNetworkListenerImpl listener = new CloseNetworkListenerImpl();
        try {
            // Bound to this request's id before registration so the listener's reply goes to the
            // right script call.
            callbackContext.setCallbackId(callbackId);

            // Registration precedes the close request so the listener can find its context when
            // the manager replies.
            addCallback(listener, callbackContext);

            boolean ret = mNetworkManager.close(type, listener);

            JSONArray cbParams = new JSONArray();

            // As in open, true only means the request was accepted; the outcome comes through
            // CloseNetworkListenerImpl.
            if( ret ) {

                result.setCode(0);
                result.setMessage("Success");
            } else {

                removeCallback(listener);
                sendErrorCallback(callbackContext, callbackId, 1, "close failed");
                result.setCode(1);
                result.setMessage("Fail");
            }
        } catch (SdkException e) {

            removeCallback(listener);
            Log.e(TAG, "close failed: sdk exception");

            sendErrorCallback(callbackContext, callbackId, 4, "Sdk Exception");
            result.setCode(4);
            result.setMessage("Sdk Exception");
        } catch (CallServiceException e) {

            removeCallback(listener);
            Log.e(TAG, "close failed: call service exception");

            sendErrorCallback(callbackContext, callbackId, 5, "Call Service Exception");
            result.setCode(5);
            result.setMessage("Call Service Exception");
        }

        return result;
    }

    /**
     * Maps an auth-type name by exact match; both "WPA" and "WPA2" give WPA2, and any other name,
     * such as "wpa2", gives null.
     */
    private WifiAuthTypeEnum getWifiAuthType(String authTypeName) {

        WifiAuthTypeEnum  authType = null;

        if( authTypeName.equals("OPEN") ) {

            authType = WifiAuthTypeEnum.OPEN;
        } else if( authTypeName.equals("WEP") ) {

            authType = WifiAuthTypeEnum.WEP;
        } else if( authTypeName.equals("WPA") ) {

            authType = WifiAuthTypeEnum.WPA2;
        } else if( authTypeName.equals("WPA2") ) {

            authType = WifiAuthTypeEnum.WPA2;
        } else if( authTypeName.equals("WPA2_PSK") ) {

            authType = WifiAuthTypeEnum.WPA2_PSK;
        }

        return authType;
    }

    /**
     * Completion handler for ping: sends [null] when retCode is 0, otherwise an error object
     * carrying the code and "ping failed".
     */
    class PingListener implements OnPingListener {

        @Override
        public void onPingResult(int retCode) {

            // The entry must exist here, which ping ensures by registering this instance before
            // starting the ping.
            JsCallbackContext callbackContext = getCallbackContext(this);
            removeCallback(this);

            JSONArray params = new JSONArray();
            if( retCode == 0 ) {

                params.put((JSONObject)null);
            } else {

                JSONObject err = genJsErrorResult(retCode, "ping failed");
                params.put(err);
            }

            callbackContext.sendJsCallback(params);
        }
    }

    /**
     * Expects params as [callbackId, address, timeout]; the timeout is passed straight to the
     * manager. A returned code 0 means the ping was started; the reply arrives through
     * PingListener.
     */
    private HermesPluginResult ping(JSONArray params, final JsCallbackContext callbackContext) {

        HermesPluginResult result = new HermesPluginResult();
        String address;
        int timeOut = 0;
        String callbackId = null;

        try {

            callbackId = params.getString(0);
            address = params.getString(1);
            // org.json's getInt also accepts a numeric string such as "3000"; anything else lands
            // in the bad-param branch.
            timeOut = params.getInt(2);
        } catch (JSONException e1) {

            Log.e(TAG, "ping failed: bad param");

            if( callbackId != null ) {

                sendErrorCallback(callbackContext, callbackId, 2, "Bad param");
            }
            result.setCode(2);
            result.setMessage("Bad param");

            return result;
        }

        PingListener listener = new PingListener();

        try {

            callbackContext.setCallbackId(callbackId);

            // Registration precedes the ping so the listener's lookup finds the context.
            addCallback(listener, callbackContext);

            mNetworkManager.ping(address, timeOut, listener);

            result.setCode(0);
            result.setMessage("Success");
        } catch (SdkException e) {

            Log.e(TAG, "set config failed: sdk exception");

            removeCallback(listener);

            result.setCode(4);
            result.setMessage("Sdk Exception");
            sendErrorCallback(callbackContext, callbackId, 4, "Sdk Exception");
        } catch (CallServiceException e) {

            Log.e(TAG, "set config failed: call service exception");

            removeCallback(listener);

            result.setCode(5);
            result.setMessage("Call Service Exception");
            sendErrorCallback(callbackContext, callbackId, 5, "Call Service Exception");
        }

        return result;
    }

    /**
     * Synchronous lookup taking params as [domain]; no callback is used, so every outcome is
     * reported only in the returned result.
     */
    private HermesPluginResult dnsResolve(JSONArray params, final JsCallbackContext callbackContext) {

        HermesPluginResult result = new HermesPluginResult();

        String domain;
        try {

            domain = params.getString(0);
        } catch (JSONException e1) {

            Log.e(TAG, "dnsResolve failed: bad param");

            // This action has no callback id, so a bad parameter is reported only here.
            result.setCode(2);
            result.setMessage("Bad param");

            return result;
        }

        try {

            // Resolved address, or null on failure; returned synchronously
            String ip = mNetworkManager.dnsResolve(domain);

            // Code 1 marks that the name did not resolve to an address.
            if( ip != null ) {

                result.setCode(0);
                result.setMessage("Success");
            } else {

                result.setCode(1);
                result.setMessage("Success");
            }

            // Data is set on both branches, so callers read the address from it on code 0 and get
            // null otherwise.
            result.setData(ip);
        } catch (SdkException e) {

            Log.e(TAG, "dnsResolve failed: sdk exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");
        }

        return result;
    }

    /**
     * Completion handler for getWifiList. The callback is [errorOrNull, {"data": [{"ssid", "mac"},
     * ...]}]; the list object is appended even when retCode is nonzero, and a null list yields an
     * empty "data" array.
     */
    class ScanListenerImpl implements ScanListener {

        @Override
        public void onScanWifiResult(int retCode, List<WifiSpotEntity> wifiList) {

            JsCallbackContext callbackContext = getCallbackContext(this);
            removeCallback(this);

            JSONArray params = new JSONArray();
            if( retCode == 0 ) {

                params.put((JSONObject)null);
            } else {

                JSONObject err = genJsErrorResult(retCode);
                params.put(err);
            }

            JSONObject result = new JSONObject();
            JSONArray ssids = new JSONArray();

            try {
                if( wifiList != null ) {

                    for( int i = 0; i < wifiList.size(); ++i ) {

                        JSONObject paramsOfSSID = new JSONObject();

                        WifiSpotEntity wifiSpotEntity = wifiList.get(i);

                        paramsOfSSID.put("ssid", wifiSpotEntity.getSsid());
                        // The access point's BSSID is exposed under the key "mac".
                        paramsOfSSID.put("mac", wifiSpotEntity.getBssid());

                        ssids.put(paramsOfSSID);
                    }
                }

                result.put("data", ssids);
            } catch(JSONException e) {

                // A JSON failure is only printed; the result object, filled as far as it got, is
                // still sent.
                e.printStackTrace();
            }

            params.put(result);

            callbackContext.sendJsCallback(params);
        }
    }

    /**
     * Expects params as [callbackId]; starts a scan through the manager and returns code 0 once it
     * is started, the list arriving later through ScanListenerImpl.
     */
    private HermesPluginResult getWifiList(JSONArray params, final JsCallbackContext callbackContext) {

        HermesPluginResult result = new HermesPluginResult();
        String callbackId = null;

        try {
            callbackId = params.getString(0);
        } catch (JSONException e1) {

            Log.e(TAG, "getWifiList failed: bad param");

            if( callbackId != null ) {

                sendErrorCallback(callbackContext, callbackId, 2, "Bad param");
            }
            result.setCode(2);
            result.setMessage("Bad param");

            return result;
        }

        // Created before the try so both catch branches can unregister it.
        ScanListenerImpl listener = new ScanListenerImpl();
        try {

            callbackContext.setCallbackId(callbackId);

            addCallback(listener, callbackContext);

            // Registered just above so the listener's lookup finds the context when the scan
            // completes.
            mNetworkManager.scanWifiID(listener);

            result.setCode(0);
            result.setMessage("Success");
        } catch (SdkException e) {

            Log.e(TAG, "getWifiList failed: sdk exception");

            removeCallback(listener);

            result.setCode(4);
            result.setMessage("Sdk Exception");
            sendErrorCallback(callbackContext, callbackId, 4, "Sdk Exception");
        } catch (CallServiceException e) {

            Log.e(TAG, "getWifiList failed: call service exception");

            removeCallback(listener);

            result.setCode(5);
            result.setMessage("Call Service Exception");
            sendErrorCallback(callbackContext, callbackId, 5, "Call Service Exception");
        }

        return result;
    }

    /**
     * Converts a connection state to the name given to the script; null or any state not listed
     * becomes "UNKNOWN".
     */
    private String transStateEnumToStr(StateEnum state) {

        if( state == StateEnum.CONNECTED ) {

            return "CONNECTED";
        } else if( state == StateEnum.CONNECTING ) {

            return "CONNECTING";
        } else if( state == StateEnum.DISCONNECTED ) {

            return "DISCONNECTED";
        } else if( state == StateEnum.DISCONNECTING ) {

            return "DISCONNECTING";
        } else if( state == StateEnum.SUSPENDED ) {

            return "SUSPENDED";
        } else {
            return "UNKNOWN";
        }
    }

    /**
     * Expects params as [callbackId]. Reads the LAN, Wi-Fi and GPRS states from the manager using
     * the activity as context, and sends them at once as [null, {"ethernet": {status}, "wifi":
     * {status, ssid}, "gprs": {status, apn}}]; no listener is involved.
     */
    private HermesPluginResult getInfo(JSONArray params, final JsCallbackContext callbackContext) {

        HermesPluginResult result = new HermesPluginResult();
        String callbackId = null;

        try {
            callbackId = params.getString(0);
        } catch (JSONException e1) {

            Log.e(TAG, "getInfo failed: bad param");

            // Without a callback id no callback can be addressed, so the failure is reported only
            // in the returned result.
            result.setCode(2);
            result.setMessage("Bad param");

            return result;
        }

        try {

            Context context = callbackContext.getActivity();

            StateEntity lanState = mNetworkManager.getState(context, NetworkTypeEnum.LAN);
            // The Wi-Fi and GPRS states are cast to their specific entity types to read the SSID
            // and APN; these casts require the manager to return those types for those enums.
            WifiStateEntity wifiState = (WifiStateEntity)mNetworkManager.getState(context, NetworkTypeEnum.WIFI);
            GprsStateEntity gprsState = (GprsStateEntity)mNetworkManager.getState(context, NetworkTypeEnum.GPRS);

            JSONArray cbParams = new JSONArray();

            cbParams.put((JSONObject)null);

            JSONObject networkInfo = new JSONObject();
            JSONObject paramsOfState = new JSONObject();

            paramsOfState.put("status", transStateEnumToStr(lanState.getState()));
            networkInfo.put("ethernet", paramsOfState);

            JSONObject wifiInfo = new JSONObject();

            wifiInfo.put("status", transStateEnumToStr(wifiState.getState()));
            String ssid = wifiState.getSsid();
            // "ssid" is left out of the wifi object when the manager returns none.
            if( ssid != null ) {

                // 去除双引号
                if( ssid.startsWith("\"") && ssid.endsWith("\"") ) {

                    // Strips one pair of surrounding quotes, e.g. "\"Shop\"" becomes "Shop"; a
                    // value quoted on one side only is kept as it is.
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                wifiInfo.put("ssid", ssid);
            }
            networkInfo.put("wifi", wifiInfo);

            JSONObject gprsInfo = new JSONObject();
            gprsInfo.put("status", transStateEnumToStr(gprsState.getState()));
            gprsInfo.put("apn", gprsState.getApn());
            networkInfo.put("gprs", gprsInfo);

            cbParams.put(networkInfo);

            // The id is bound just before sending because this action replies before returning
            // rather than through a listener.
            callbackContext.setCallbackId(callbackId);
            callbackContext.sendJsCallback(cbParams);

            result.setCode(0);
            result.setMessage("Success");
        } catch (JSONException e) {

            // JSON errors while building the reply are reported with code 1 both in the result and
            // in a callback.
            Log.e(TAG, "getInfo failed: json exception");

            result.setCode(1);
            result.setMessage("Json exception");
            sendErrorCallback(callbackContext, callbackId, 1, "Json exception");
        } catch (SdkException e) {

            Log.e(TAG, "getInfo failed: sdk exception");

            result.setCode(4);
            result.setMessage("Sdk Exception");
            sendErrorCallback(callbackContext, callbackId, 4, "Sdk Exception");
        }

        return result;
    }
}
