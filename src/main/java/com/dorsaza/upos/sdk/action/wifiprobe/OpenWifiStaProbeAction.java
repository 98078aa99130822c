package com.dorsaza.upos.sdk.action.wifiprobe;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.wifiprobe.OnSwitchListener;
import com.dorsaza.upos.uapi.device.wifiprobe.WiFiProbeService;

/**
 * Uses the service passed to the constructor; the switch listener is handed to the service exactly
 * as given.
 */
public class OpenWifiStaProbeAction extends Action {
    public static final String TAG = "OpenWifiStaProbeAction";
    private WiFiProbeService mWiFiProbeService;
    private OnSwitchListener listener;

    public OpenWifiStaProbeAction(OnSwitchListener cb,WiFiProbeService wiFiProbeService) {
        this.listener = cb;
        this.mWiFiProbeService = wiFiProbeService;
    }

    @Override
    public void execute(String action) throws CallServiceException {
        try {
            Log.d(TAG, "\u5f00\u59cb\u8c03\u7528\u670d\u52a1\u5c42openWifiStaProbe\u63a5\u53e3");
            // When no service was given, the call is skipped and execute returns normally without
            // any error.
            if (mWiFiProbeService != null) {
                mWiFiProbeService.openWifiStaProbe(listener);
            }
        } catch (RemoteException e) {
            // The RemoteException is only logged, never rethrown, so callers never get
            // CallServiceException from this action.
            e.printStackTrace();
            Log.d(TAG, "\u8c03\u7528\u670d\u52a1\u5c42openWifiStaProbe\u63a5\u53e3\u5f02\u5e38");
        }
    }
}
