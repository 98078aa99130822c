/*
 * Queries whether the pin pad service is in an input session and stores the answer from
 * isInputting in mRet. It takes no parameters and keeps no state of its own.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

/**
 * 是否在输入状态
 */
public class IsInputingAction extends Action {

    private static final String TAG = "IsInputingAction";

    public IsInputingAction() {

    }

    @Override
    public void execute(String serviceVersion) throws CallServiceException {
        try {
            PinPad pinpad = MainAction.getAction().getService().getPinPad();
            mRet = pinpad.isInputting();
        } catch (RemoteException e) {
            Log.e(TAG, "isInputting with remote exception", e);
            throw new CallServiceException();
        }
    }

}
