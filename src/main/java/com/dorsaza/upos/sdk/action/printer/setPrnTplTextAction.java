package com.dorsaza.upos.sdk.action.printer;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Queues template text on the printer; mRet holds the service's result.
 */
public class setPrnTplTextAction extends Action {
    private static final String TAG = "setPrnTplTextAction";
    private String text;

    public setPrnTplTextAction(String text) {
        this.text = text;
    }

    @Override
    public void execute(final String s) throws CallServiceException {
        try {
            super.mRet = MainAction.getInstance().getEngine().getPrinter().setPrnTplText(text);
        }
        catch (RemoteException ex) {
            Log.e(TAG, "setPrnTplTextAction with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
