/*
 * Clears the pin-pad screen through the PinPad ppScrClr call, passing the line number that was
 * given to the constructor.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

public class ClearDisplayAction extends  Action{
    private static final String TAG = "ClearDisplayAction";
    private int mLineNo;

    public ClearDisplayAction(int lineNo) {
        super();
        mLineNo = lineNo;
    }

    @Override
    public void execute(String param) throws CallServiceException {
        try {
            PinPad pinpadService = MainAction.getAction().
                    getService().getPinPad();
            // Nothing from this call is stored in mRet, so success shows only as the absence of a
            // CallServiceException.
            pinpadService.ppScrClr(mLineNo);
        } catch (RemoteException e) {
            Log.e(TAG, "ppscrclr with remote exception", e);
            throw new CallServiceException();
        }
    }

}
