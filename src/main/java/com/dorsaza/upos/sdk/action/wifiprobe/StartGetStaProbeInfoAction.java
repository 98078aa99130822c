package com.dorsaza.upos.sdk.action.wifiprobe;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.wifiprobe.WiFiProbeService;

/**
 * Uses the service passed to the constructor; the call takes no arguments and returns nothing to
 * the caller.
 */
public class StartGetStaProbeInfoAction extends Action {

    private static final String TAG = "StartGetStaProbeInfoAction";
    private WiFiProbeService mWiFiProbeService;

    public StartGetStaProbeInfoAction(WiFiProbeService wiFiProbeService) {
        this.mWiFiProbeService = wiFiProbeService;
    }

    @Override
    public void execute(String action) throws CallServiceException {
        try {
            Log.d(TAG, "\u5f00\u59cb\u8c03\u7528\u670d\u52a1\u5c42startGetStaProbeInfo\u63a5\u53e3");
            if (mWiFiProbeService != null) {
                mWiFiProbeService.startGetStaProbeInfo();
            }

        } catch (RemoteException e) {
            // The RemoteException is only logged, never rethrown, so callers never get
            // CallServiceException from this action.
            e.printStackTrace();
            Log.d(TAG, "\u8c03\u7528\u670d\u52a1\u5c42startGetStaProbeInfo\u63a5\u53e3\u5f02\u5e38");
        }
    }
}
