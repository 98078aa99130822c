/*
 * Shows a line of text on the pin pad display by passing the text and the line number to
 * ppDispText.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

/**
 * 显示文本
 */
public class PrintLineAction extends Action {

    private static final String TAG = "PrintLineAction";

    private int mLineNo;
    private String mText;

    public PrintLineAction(String text, int lineNo) {
        this.mText = text;
        this.mLineNo = lineNo;
    }

    @Override
    public void execute(String serviceVersion) throws CallServiceException {
        try {
            PinPad pinpad = MainAction.getAction().getService().getPinPad();
            // The result of ppDispText is not kept, so this action never sets mRet. Only a
            // RemoteException reports a failure to the caller.
            pinpad.ppDispText(mText, mLineNo);
        } catch (RemoteException e) {
            Log.e(TAG, "ppdisptext with remote exception", e);
            throw new CallServiceException();
        }
    }

}
