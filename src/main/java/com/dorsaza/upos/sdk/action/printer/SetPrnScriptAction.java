/*
 * An action that passes a named script and its content to the printer engine through appendScript
 * and keeps the returned value as mRet. A RemoteException from the service is logged and rethrown
 * as CallServiceException.
 */
package com.dorsaza.upos.sdk.action.printer;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;

public class SetPrnScriptAction  extends Action{
    private static final String TAG = "SetPrnScriptAction";
    private String scriptName;
    private String scriptContent;

    public SetPrnScriptAction(final String scriptName,
            final String scriptContent) {
        this.scriptName = scriptName;
        this.scriptContent = scriptContent;
    }

    @Override
    public void execute(final String s) throws CallServiceException {
        try {
            super.mRet =
                    MainAction.getInstance().getEngine().getPrinter().appendScript(scriptName, scriptContent);
            // Logs the returned value at error level on every call, successful ones included.
            Log.e(TAG,"SetPrnScriptAction to service mRet :" + super.mRet);
        }
        catch (RemoteException ex) {
            Log.e(TAG,
                    "SetPrnScriptAction with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
