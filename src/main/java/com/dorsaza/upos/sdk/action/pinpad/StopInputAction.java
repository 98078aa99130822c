/*
 * Asks the pin pad service to cancel the current input through cancelInput and stores its return
 * value in mRet. It takes no parameters.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

/**
 * 停止获取输入
 */
public class StopInputAction extends Action {

    private static final String TAG = "StopInputAction";

    public StopInputAction() {

    }

    @Override
    public void execute(String serviceVersion) throws CallServiceException {
        try {
            PinPad pinpad = MainAction.getAction().getService().getPinPad();
            mRet = pinpad.cancelInput();
        } catch (RemoteException e) {
            Log.e(TAG, "cancelinput with remote exception", e);
            throw new CallServiceException();
        }
    }

}
