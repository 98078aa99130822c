package com.dorsaza.upos.sdk.action.wifiprobe;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.wifiprobe.OnTaskStaListener;
import com.dorsaza.upos.uapi.device.wifiprobe.WiFiProbeService;

/**
 * Registers the given station listener with the service passed to the constructor, not with one
 * looked up through MainAction.
 */
public class RegisterStaCallbackAction extends Action {
    private static final String TAG = "RegisterStaCallbackAction";
    private WiFiProbeService mWiFiProbeService;
    private OnTaskStaListener mOnTaskStaListener;


    public RegisterStaCallbackAction(OnTaskStaListener onTaskStaListene,WiFiProbeService wiFiProbeService) {
        this.mOnTaskStaListener = onTaskStaListene;
        this.mWiFiProbeService = wiFiProbeService;
    }

    @Override
    public void execute(String action) throws CallServiceException {
        try {
            Log.d(TAG, "\u5f00\u59cb\u8c03\u7528\u670d\u52a1\u5c42registerStaCallback\u63a5\u53e3");
            // When no service was given, registration is skipped silently and execute still
            // returns normally.
            if (mWiFiProbeService != null ) {
                mWiFiProbeService.registerStaCallback(mOnTaskStaListener);
            }
        } catch (RemoteException e) {
            // A binder failure is logged and reported to callers as a CallServiceException.
            e.printStackTrace();
            Log.d(TAG, "\u8c03\u7528\u670d\u52a1\u5c42registerStaCallback\u63a5\u53e3\u5f02\u5e38");
            throw new CallServiceException();
        }
    }
}
