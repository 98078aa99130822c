/*
 * An action that appends one text line to the printer of the MainAction engine, using the size and
 * bold setting from a FontConfig, and keeps the service's return value as mRet. A RemoteException
 * is logged and rethrown as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.printer;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.printer.FontConfig;

public class SetPrnTextAction extends Action {
    private static final String TAG = "SetPrnTextAction";

    private String text;
    private FontConfig fontConfig;

    public SetPrnTextAction(String text, FontConfig fontConfig) {
        this.text = text;
        this.fontConfig = fontConfig;
    }

    @Override
    public void execute(final String s) throws CallServiceException {
        try {
            // The font size is converted with toInt and bold with toBool before the call. A null
            // fontConfig throws NullPointerException here before anything reaches the printer.
            super.mRet =
                    MainAction
                            .getInstance()
                            .getEngine()
                            .getPrinter()
                            .appendPrnStr(text, this.fontConfig.getSize().toInt(),
                                            this.fontConfig.getBold().toBool());
        }
        catch (RemoteException ex) {
            Log.e(TAG, "appendprnstr with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
