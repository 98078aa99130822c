/*
 * Initialises the pin pad service for the chosen PinPadTypeEnum by sending the enum's integer form
 * to initPinPad. The service's return value is stored in mRet, and a RemoteException reaches the
 * caller as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.pinpad.PinPadTypeEnum;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

/**
 * 初始化密码键盘
 */
public class InitPedModuleAction extends Action {

    private static final String TAG = "InitPedModuleAction";

    private PinPadTypeEnum mType;

    public InitPedModuleAction(PinPadTypeEnum type) {
        this.mType = type;
    }

    @Override
    public void execute(String serviceVersion) throws CallServiceException {
        try {
            PinPad pinpad = MainAction.getAction().getService().getPinPad();
            // mType is converted with toInt() at call time, so a null type fails with
            // NullPointerException before any service call.
            mRet = pinpad.initPinPad(mType.toInt());
        } catch (RemoteException e) {
            Log.e(TAG, "initpinpad with remote exception", e);
            throw new CallServiceException();
        }
    }

}
