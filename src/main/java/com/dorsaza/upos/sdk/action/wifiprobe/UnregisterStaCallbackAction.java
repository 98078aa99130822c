package com.dorsaza.upos.sdk.action.wifiprobe;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.wifiprobe.OnTaskStaListener;
import com.dorsaza.upos.uapi.device.wifiprobe.WiFiProbeService;

/**
 * Removes the given station listener through the service passed to the constructor, not through
 * one looked up via MainAction.
 */
public class UnregisterStaCallbackAction extends Action{
    private static final String TAG = "UnregisterStaCallbackAction";
    private WiFiProbeService mWiFiProbeService;
    private OnTaskStaListener mOnTaskStaListener;

    public UnregisterStaCallbackAction(OnTaskStaListener onTaskStaListener, WiFiProbeService wiFiProbeService) {
        this.mOnTaskStaListener = onTaskStaListener;
        this.mWiFiProbeService = wiFiProbeService;
    }

    @Override
    public void execute(String action) throws CallServiceException {
        try {
            Log.d(TAG, "\u5f00\u59cb\u8c03\u7528\u670d\u52a1\u5c42unregisterStaCallback\u63a5\u53e3");
            // When no service was given, the call is skipped silently and execute still returns
            // normally.
            if (mWiFiProbeService != null) {
                mWiFiProbeService.unregisterStaCallback(mOnTaskStaListener);
            }
        } catch (RemoteException e) {
            // A binder failure is only logged, not rethrown, so callers cannot tell the listener
            // was not removed.
            e.printStackTrace();
            Log.d(TAG, "\u8c03\u7528\u670d\u52a1\u5c42unregisterStaCallback\u63a5\u53e3\u5f02\u5e38");
        }
    }
}
