/*
 * Powers off the industry card in MainAction's current reader and then clears the stored reader.
 * Unlike IcQuitAction, it does not call halt first.
 */
package com.dorsaza.upos.sdk.action.industry;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.card.industry.IndustryCardHandler;

public class IndustryQuitAction extends Action {
    private final String TAG = "IcQuitAction";

    public IndustryQuitAction() {
    }

    @Override
    public void execute(String uniqueId) throws CallServiceException {
        try {

            IndustryCardHandler industryHandler = MainAction.getInstance().getEngine().getIndustryCardHandler(
                    MainAction.getInstance().getCardReader());
            industryHandler.setPowerOff();
            // The reader is cleared only after setPowerOff returns. If that call throws, the
            // reader stays set and CallServiceException propagates.
            MainAction.getInstance().setCardReader(null);
        } catch (RemoteException e) {
            Log.d(TAG, "ic quit with remote exception", e);
            throw new CallServiceException();
        }
    }

}
