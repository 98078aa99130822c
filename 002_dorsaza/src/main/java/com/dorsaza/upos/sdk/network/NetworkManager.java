package com.dorsaza.upos.sdk.network;

import android.content.Context;
import android.util.Log;

import com.dorsaza.upos.sdk.CardReaderBase;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.ActionStatus;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.network.CloseAction;
import com.dorsaza.upos.sdk.action.network.DnsResolveAction;
import com.dorsaza.upos.sdk.action.network.GetGprsStateAction;
import com.dorsaza.upos.sdk.action.network.GetLanStateAction;
import com.dorsaza.upos.sdk.action.network.GetWifiStateAction;
import com.dorsaza.upos.sdk.action.network.OpenAction;
import com.dorsaza.upos.sdk.action.network.PingAction;
import com.dorsaza.upos.sdk.action.network.ScanWifiIDAction;
import com.dorsaza.upos.sdk.action.network.SetGprsConfigAction;
import com.dorsaza.upos.sdk.action.network.SetLanConfigAction;
import com.dorsaza.upos.sdk.action.network.SetWifiConfigAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

/**
 * Network configuration and state calls. Most methods require a logged-in main action, but
 * dnsResolve and getState do not check it.
 */
public class NetworkManager implements CardReaderBase {
    private static final String TAG = "NetworkManager";

    public NetworkManager() {
        super();
    }


    /**
     * 设置LAN网络参数.<br>
     * Sets the network parameters for LAN.
     *
     * @param info LAN网络配置信息<br>
     *             LAN network configuration information
     * @return 0表示成功，非0表示失败<br>
     * A value of 0 indicates success and a non-zero value indicates failure
     * @throws SdkException
     */
    public int setLanConfig(LanParamsEntity info) throws SdkException, CallServiceException {
        // Configuration requires a main action in the LOGINED state. When the instance exists, its
        // state is logged as well.
        if (MainAction.getInstance() == null || MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance() + " in NetworkManager setLanConfig");

            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }

            throw new SdkException();
        }

        // Only the entity itself is checked, and its individual fields are passed on as set,
        // including nulls.
        if (info == null) {
            Log.e(TAG, "params is null");

            throw new SdkException();
        }

        SetLanConfigAction action = new SetLanConfigAction(info);
        action.execute(null);

        // 0 means success and any other value means failure.
        return (Integer) action.getRet();
    }

    /**
     * 设置WIFI网络参数.<br>
     * Sets the WIFI network parameters.
     *
     * @param info WIFI网络配置信息<br>
     *             WIFI network configuration information
     * @return 0表示成功，非0表示失败<br>
     * A value of 0 indicates success and a non-zero value indicates failure
     * @throws SdkException
     */
    public int setWifiConfig(WifiParamsEntity info) throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null || MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance() + " in NetworkManager setWifiConfig");

            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }

            throw new SdkException();
        }

        if (info == null) {
            Log.e(TAG, "params is null");

            throw new SdkException();
        }

        SetWifiConfigAction action = new SetWifiConfigAction(info);
        action.execute(null);

        return (Integer) action.getRet();
    }

    /**
     * 设置GPRS网络参数.<br>
     * Set GPRS network parameters.
     *
     * @param info GPRS网络配置信息<br>
     *             GPRS network configuration information
     * @return 0表示成功，非0表示失败<br>
     * A value of 0 indicates success and a non-zero value indicates failure
     * @throws SdkException
     */
    public int setGprsConfig(GprsParamsEntity info) throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null || MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance() + " in NetworkManager setGprsConfig");

            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }

            throw new SdkException();
        }

        if (info == null) {
            Log.e(TAG, "params is null");

            throw new SdkException();
        }

        SetGprsConfigAction action = new SetGprsConfigAction(info);
        action.execute(null);

        return (Integer) action.getRet();
    }

    /**
     * 打开网络，异步方式<br>
     * Open the network, asynchronously.
     *
     * @param networkType 网络类型<br>
     *                    Network type
     * @param listener    网络打开回调接口<br>
     *                    Network open callback interface
     * @return 返回方式为true表示得到的回调SDK_OK表示成功, SDK_ERROR表示失败，否则为false<br>
     * Returns true for success, SDK_ERROR for failure, or false
     * @throws SdkException
     */
    public boolean open(NetworkTypeEnum networkType, OnOpenNetworkListener listener) throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null || MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance() + " in NetworkManager open");

            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }

            throw new SdkException();
        }

        if (networkType == null || listener == null) {
            Log.e(TAG, "networkType is " + networkType + ", listener is " + listener);

            throw new SdkException();
        }

        // The listener is wrapped for the asynchronous open. The actual SDK_OK or SDK_ERROR result
        // arrives through onOpenResult, not through the return value.
        OpenNetworkCallback cb = new OpenNetworkCallback(listener);
        OpenAction action = new OpenAction(networkType, cb);
        action.execute(null);

        // As the method doc says, true means a callback will follow and false means none is
        // coming.
        return (Boolean) action.getRet();

    }

    /**
     * 关闭网络，异步方式<br>
     * Closes the network in an asynchronous manner.
     *
     * @param networkType 网络类型<br>
     *                    Network type
     * @param listener    网络关闭回调接口<br>
     *                    Network close the callback interface
     * @return true表示将获得回调，SDK_OK表示成功，SDK_ERROR表示失败，否则为false<br>
     * A value of true indicates that a callback and SDK_OK are successful. SDK_ERROR indicates a failure. Otherwise, it is false.
     * @throws SdkException
     */
    public boolean close(NetworkTypeEnum networkType, OnCloseNetworkListener listener) throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null || MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance() + " in NetworkManager close");

            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }

            throw new SdkException();
        }

        if (networkType == null || listener == null) {
            Log.e(TAG, "networkType is " + networkType + ", listener is " + listener);

            throw new SdkException();
        }

        CloseNetworkCallback cb = new CloseNetworkCallback(listener);
        CloseAction action = new CloseAction(networkType, cb);
        action.execute(null);

        // As with open, the Boolean only tells whether the close callback will follow, not whether
        // closing succeeded.
        return (Boolean) action.getRet();
    }

    /**
     * ping网络<br>
     * ping网络可以CPU和服务器之间的传输线路，也可以用来查些网络上另一台主机是否存活。
     * 利用ping命令可以检测域名系统（DNS）是否正常工作。
     * 当运行ping命令时，如果域名不能被DNS解析，一般会返回“unknown host”(未知主机)这样的错误信息。
     * 于是，我们就可以判断为域名系统工作不正常或者该域名不存在.<br>
     * Ping the network, which can be a transport line between the CPU and the server, or it can be used to see if another host on the network is alive.
     * You can check whether the domain name system (DNS) is functioning properly by using the ping command.
     * If the domain name cannot be resolved by DNS when the ping command is run, an "unknown host" error message is usually returned.
     * So, we can judge that the domain name system does not work properly or the domain name does not exist
     *
     * @param addr     				ping地址字符串<br>
     *                 				Ping address string
     * @param timeoutMS 			ping超时时间<br>
     *                 				Ping timeout
     * @param listener 				ping结果回调<br>
     *                 				Ping result callback
     * @throws SdkException
     */
    public void ping(String addr, int timeoutMS, OnPingListener listener) throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null || MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance() + " in NetworkManager ping");

            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }

            throw new SdkException();
        }

        // Only addr and listener are required. An empty addr is accepted and timeoutMS is passed
        // on without a range check.
        if (addr == null || listener == null) {
            Log.e(TAG, "serverIp is " + addr + ", listener is " + listener);

            throw new SdkException();
        }

        // The outcome is reported only through the listener, since this method returns nothing.
        PingCallback pingListener = new PingCallback(listener);
        PingAction action = new PingAction(addr, timeoutMS, pingListener);
        action.execute(null);
    }

    /**
     * DNS解析
     * DNS parsing.
     *
     * @param domain 要解析的域名<br>
     *               Domain name to be parsed
     * @return 返回解析后的IP地址，返回null则表示解析失败<br>
     * Returns the parsed IP address, and returns null to indicate that parsing failed
     */
    public String dnsResolve(String domain) throws SdkException{
        // Null and empty domains are rejected. No main action or login state is needed here.
        if (domain == null || domain.equals("")) {
            throw new SdkException();
        }

        DnsResolveAction action = new DnsResolveAction(domain);
        try {
            action.execute(null);
        } catch (CallServiceException e) {
            e.printStackTrace();
            return null;
        }

        return (String) action.getRet();
    }

    /**
     * 扫描WIFI网络<br>
     * Scanning for WI-FI Networks.
     *
     * @param listener 回调接口<br>
     *                 Callback interface
     * @throws SdkException
     */
    public void scanWifiID(ScanListener listener) throws SdkException, CallServiceException {
        if (MainAction.getInstance() == null || MainAction.getInstance().getState() != ActionStatus.LOGINED) {
            Log.e(TAG, "main action is " + MainAction.getInstance() + " in NetworkManager scanWifiID");

            if (MainAction.getInstance() != null) {
                Log.e(TAG, "main action status is " + MainAction.getInstance().getState());
            }

            throw new SdkException();
        }

        // The listener is the only argument and is required. Scan results come back only through
        // it.
        if (listener == null) {
            Log.e(TAG, "listener is " + listener);

            throw new SdkException();
        }

        ScanWifiCallback scanListener = new ScanWifiCallback(listener);
        ScanWifiIDAction action = new ScanWifiIDAction(scanListener);
        action.execute(null);
    }

    /**
     * 获取指定类型的网络状态.<br>
     * Gets the network state of the specified type.
     *
     * @param context     应用上下文<br>
     *                    Application context
     * @param networkType 网络类型<br>
     *                    Network type
     * @return 网络状态<br>
     * Network Status
     * @throws SdkException
     */
    public  NetworkStateInfo getState(Context context, NetworkTypeEnum networkType) throws SdkException {
        // This stays null until a case assigns it, and every path that reaches getRet has set it.
        Action action = null;

        // context and networkType are required. Unlike most methods here, no logged-in main action
        // is needed.
        if (context == null || networkType == null) {
            Log.e(TAG, "Error in getState, context is " + context + ", networkType is " + networkType);

            throw new SdkException();
        }

        // Each type builds its own state action from the context. A service failure in any of them
        // returns null instead of throwing.
        switch (networkType) {
            case LAN:
                action = new GetLanStateAction(context);
                try {
                    action.execute(null);
                } catch (CallServiceException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case GPRS:
                action = new GetGprsStateAction(context);
                try {
                    action.execute(null);
                } catch (CallServiceException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case WIFI:
                action = new GetWifiStateAction(context);
                try {
                    action.execute(null);
                } catch (CallServiceException e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            // This is unreachable for the three current NetworkTypeEnum values. A new constant
            // would throw here until a case is added for it.
            default:
                throw new SdkException();
        }

        // The result is cast to the state info produced by whichever action ran.
        return (NetworkStateInfo) action.getRet();
    }
}
