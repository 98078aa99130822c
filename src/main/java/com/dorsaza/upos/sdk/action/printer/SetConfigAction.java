package com.dorsaza.upos.sdk.action.printer;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * Sends a config bundle (graylevel, reverse, is_cutpaper, ...) to the printer.
 */
public class SetConfigAction extends Action {
    private static final String TAG = "SetConfigAction";
    private Bundle bundle;

    public SetConfigAction(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void execute(final String s) throws CallServiceException {
        try {
            MainAction.getInstance().getEngine().getPrinter().setConfig(bundle);
        }
        catch (RemoteException ex) {
            Log.e(TAG, "SetConfigAction with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
