package com.dorsaza.upos.sdk.action.printer;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Initializes the printer; mRet holds the service's result (0 when ready).
 */
public class InitPrinterAction extends Action {
    private static final String TAG = "InitPrinterAction";

    @Override
    public void execute(final String s) throws CallServiceException {
        try {
            super.mRet = MainAction.getInstance().getEngine().getPrinter().initPrinter();
        }
        catch (RemoteException ex) {
            Log.e(TAG, "InitPrinterAction with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
