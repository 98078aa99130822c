/*
 * Asks the PinPad service to format the pin pad and stores whatever format() returns in mRet. The
 * action takes no constructor arguments and ignores the execute parameter.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

public class FormatAction extends Action {
    private static final String TAG = "FormatAction";

    @Override
    public void execute(String param) throws CallServiceException {
        try {
            PinPad pinpadService = MainAction.getAction().
                    getService().getPinPad();
            // The result is stored as it is returned, with no success check here.
            mRet = pinpadService.format();
        } catch (RemoteException e) {
            Log.e(TAG, "format with remote exception", e);
            throw new CallServiceException();
        }
    }

}
