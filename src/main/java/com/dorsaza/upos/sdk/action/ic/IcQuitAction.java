/*
 * Halts and powers off the card on the shared reader, then clears that reader from the MainAction
 * singleton. A missing reader, engine or handler makes execute return quietly without setting
 * mRet. Remote failures become CallServiceException.
 */
package com.dorsaza.upos.sdk.action.ic;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

/**
 * IC下电
 */
public class IcQuitAction extends Action {

    private final String TAG = "IcQuitAction";
    /**
     * IC下电
     */
    public IcQuitAction() {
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

            CPUCardHandler icHandler = baseOptV.getCPUCardHandler(icCardReader);
            if (icHandler == null) {
                Log.e(TAG, "CPUCardHandler is null");
                return;
            }

            // halt runs before setPowerOff, and both return values are ignored.
            icHandler.halt();
            icHandler.setPowerOff();
            // Once the reader is cleared, later actions that read it from MainAction stop at their
            // null-reader check until a new reader is set.
            MainAction.getInstance().setCardReader(null);

        } catch (RemoteException ex) {
            Log.d(TAG, "ic quit with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
