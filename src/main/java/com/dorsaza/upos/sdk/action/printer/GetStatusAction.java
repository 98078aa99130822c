package com.dorsaza.upos.sdk.action.printer;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Reads the printer's status code into mRet.
 */
public class GetStatusAction extends Action {
    private static final String TAG = "GetStatusAction";

    @Override
    public void execute(final String s) throws CallServiceException {
        try {
            super.mRet = MainAction.getInstance().getEngine().getPrinter().getStatus();
        }
        catch (RemoteException ex) {
            Log.e(TAG, "GetStatusAction with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
