/*
 * Asks the IndustryCardHandler for MainAction's current reader for the card type and stores the
 * handler's answer in mRet unchanged.
 */
package com.dorsaza.upos.sdk.action.industry;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.card.industry.IndustryCardHandler;

public class IndustryGetCardTypeAction extends Action {

    private final String TAG = "IndustryGetCardTypeAction";

    public IndustryGetCardTypeAction() {
    }

    @Override
    public void execute(String uniqueId) throws CallServiceException {
        try {
            IndustryCardHandler industryHandler = MainAction.getInstance().getEngine()
                    .getIndustryCardHandler(MainAction.getInstance().getCardReader());
            mRet = industryHandler.getCardType();
        } catch (RemoteException e) {
            Log.d(TAG, "ic quit with remote exception", e);
            // A RemoteException is logged and rethrown as CallServiceException before mRet is
            // assigned, so mRet keeps whatever value it held before.
            throw new CallServiceException();
        }
    }

}
