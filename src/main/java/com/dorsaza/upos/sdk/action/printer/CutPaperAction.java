package com.dorsaza.upos.sdk.action.printer;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Queues a paper cut.
 */
public class CutPaperAction extends Action {
    private static final String TAG = "CutPaperAction";

    @Override
    public void execute(final String s) throws CallServiceException {
        try {
            MainAction.getInstance().getEngine().getPrinter().cutPaper();
        }
        catch (RemoteException ex) {
            Log.e(TAG, "CutPaperAction with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
