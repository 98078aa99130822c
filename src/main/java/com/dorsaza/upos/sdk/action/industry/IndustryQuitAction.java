/*
 * Powers off the card through the industry card handler and clears the shared reader from the
 * MainAction singleton. A missing reader, engine or handler makes execute return without error and
 * without setting mRet. Remote failures become CallServiceException.
 */
package com.dorsaza.upos.sdk.action.industry;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.card.industry.IndustryCardHandler;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

/**
 * IC下电
 */
public class IndustryQuitAction extends Action {

    private final String TAG = "IcQuitAction";
    /**
     * IC下电
     */
    public IndustryQuitAction() {
    }

    @Override
    public void execute(String transType) throws CallServiceException {

        try {

            IccCardReader icCardReader = MainAction.getInstance().getCardReader();
            if (icCardReader == null) {
                Log.e(TAG, "icCardReader is null");
                return;
            }

            DeviceServiceEngine baseOptV = MainAction.getInstance().getEngine();
            if (baseOptV == null) {
                Log.e(TAG, "DeviceServiceEngine is null");
                return;
            }

            IndustryCardHandler icHandler = baseOptV.getIndustryCardHandler(icCardReader);
            if (icHandler == null) {
                Log.e(TAG, "icHandler is null");
                return;
            }

            // Only setPowerOff is called here, with no halt step, and its return value is ignored.
            icHandler.setPowerOff();
            // Once the reader is cleared, later actions reading it from MainAction stop at their
            // null-reader check until a new reader is set.
            MainAction.getInstance().setCardReader(null);

        } catch (RemoteException ex) {
            Log.d(TAG, "ic quit with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
