/*
 * Asks the industry card handler on the shared reader for the card type and stores its answer in
 * mRet. The reader and engine come from the MainAction singleton. If the reader, engine or handler
 * is missing, an empty string is stored instead. Remote failures are logged and rethrown as
 * CallServiceException.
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
 * IC获取卡类型
 */
public class IndustryGetCardTypeAction extends Action {

    private final String TAG = "IndustryGetCardTypeAction";

    /**
     * IC获取卡底层类型
     * 
     */
    public IndustryGetCardTypeAction() {
    }

    @Override
    public void execute(String transType) throws CallServiceException {
        try {

            IccCardReader icCardReader = MainAction.getInstance().getCardReader();
            if (icCardReader == null) {
                Log.e(TAG, "icCardReader is null");
                // The empty string marks a setup failure in the same result slot that otherwise
                // holds the handler's answer.
                mRet = "";
                return;
            }
            DeviceServiceEngine baseOptV = MainAction.getInstance().getEngine();
            if (baseOptV == null) {
                Log.e(TAG, "DeviceServiceEngine is null");
                mRet = "";
                return;
            }
            IndustryCardHandler icHandler = baseOptV.getIndustryCardHandler(icCardReader);
            if (icHandler == null) {
                Log.e(TAG, "icHandler is null");
                mRet = "";
                return;
            }
            // If this call throws a RemoteException, mRet is not assigned and keeps its earlier
            // value.
            mRet = icHandler.getCardType();
        } catch (RemoteException ex) {
            Log.d(TAG, "ic quit with remote exception", ex);
            throw new CallServiceException();
        }
    }
}
