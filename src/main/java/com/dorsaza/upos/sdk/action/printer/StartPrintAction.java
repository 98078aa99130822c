package com.dorsaza.upos.sdk.action.printer;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.printer.OnPrintResultListener;

/**
 * Prints what was queued; the result reaches the listener through StartPrintAction$OnPrintListenerImpl.
 */
public class StartPrintAction extends Action {
    private static final String TAG = "StartPrintAction";
    private OnPrintResultListener listener;

    public StartPrintAction(OnPrintResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void execute(final String s) throws CallServiceException {
        try {
            super.mRet = MainAction.getInstance().getEngine().getPrinter()
                    .startPrint(new StartPrintAction$OnPrintListenerImpl(this, listener));
        }
        catch (RemoteException ex) {
            Log.e(TAG, "StartPrintAction with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
