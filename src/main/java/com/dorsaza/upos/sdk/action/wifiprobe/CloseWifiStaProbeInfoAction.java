package com.dorsaza.upos.sdk.action.wifiprobe;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.wifiprobe.OnSwitchListener;
import com.dorsaza.upos.uapi.device.wifiprobe.WiFiProbeService;

/**
 * Uses the service passed to the constructor; the listener is handed on to it as given.
 */
public class CloseWifiStaProbeInfoAction extends Action {
   private static final String TAG = "CloseWifiStaProbeInfoAction";
    private WiFiProbeService mWiFiProbeService;
    private OnSwitchListener listener;

    public CloseWifiStaProbeInfoAction(OnSwitchListener cb,WiFiProbeService wiFiProbeService) {
        this.listener = cb;
        this.mWiFiProbeService = wiFiProbeService;
    }


    @Override
    public void execute(String action) throws CallServiceException {
        try {
            
            Log.d(TAG, "\u5f00\u59cb\u8c03\u7528\u670d\u52a1\u5c42closeWifiStaProbeInfo\u63a5\u53e3");
            if (mWiFiProbeService == null) {
                Log.d(TAG, "WiFiProbeService is null, skip closeWifiStaProbeInfo");
                return;
            }
            mWiFiProbeService.closeWifiStaProbeInfo(listener);

        } catch (RemoteException e) {
            // A binder failure is logged and swallowed, so execute returns normally and callers
            // cannot tell the call failed.
            e.printStackTrace();
            Log.d(TAG, "\u8c03\u7528\u670d\u52a1\u5c42closeWifiStaProbeInfo\u63a5\u53e3\u5931\u8d25");
        }
    }
}
