/*
 * Asks the pin pad service for a random value and stores whatever getRandom returns in the
 * inherited mRet, so the caller can read it after execute.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

/**
 * 生随机值
 */
public class GetRandomAction extends Action {

    private static final String TAG = "GetRandomAction";

    @Override
    public void execute(String serviceVersion) throws CallServiceException {
        try {
            PinPad pinpadService = MainAction.getAction().getService().getPinPad();
            mRet = pinpadService.getRandom();
        } catch (RemoteException e) {
            // The RemoteException is logged and rethrown as a CallServiceException without its
            // cause, as every action in this package does.
            Log.e(TAG, "getrandom with remote exception", e);
            throw new CallServiceException();
        }
    }

}
