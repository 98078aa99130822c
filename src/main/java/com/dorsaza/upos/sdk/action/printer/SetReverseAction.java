package com.dorsaza.upos.sdk.action.printer;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Turns reverse printing on through the printer config.
 */
public class SetReverseAction extends Action {
    private static final String TAG = "SetReverseAction";

    @Override
    public void execute(final String s) throws CallServiceException {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("reverse", true);
            MainAction.getInstance().getEngine().getPrinter().setConfig(bundle);
        }
        catch (RemoteException ex) {
            Log.e(TAG, "SetReverseAction with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
