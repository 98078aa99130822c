package com.dorsaza.upos.sdk.action.printer;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.printer.GrayLevelEnum;

/**
 * Sets the print darkness through the printer config.
 */
public class SetGrayAction extends Action {
    private static final String TAG = "SetGrayAction";
    private GrayLevelEnum level;

    public SetGrayAction(GrayLevelEnum level) {
        this.level = level;
    }

    @Override
    public void execute(final String s) throws CallServiceException {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("graylevel", level.toInt());
            MainAction.getInstance().getEngine().getPrinter().setConfig(bundle);
        }
        catch (RemoteException ex) {
            Log.e(TAG, "SetGrayAction with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
