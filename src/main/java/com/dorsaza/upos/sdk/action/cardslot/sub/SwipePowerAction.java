/*
 * Sets whether the mag card reader checks the LRC of swiped tracks, taking the flag from the
 * slot's config bundle. The reader comes from the engine held by MainAction, and a RemoteException
 * from either call becomes CallServiceException.
 */
package com.dorsaza.upos.sdk.action.cardslot.sub;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.cardslot.SwipeSlotOptions;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.reader.mag.MagCardReader;

/**
 * Applies the SWIPE slot's configuration (SwipeSlotOptions) to the service's MagCardReader. mRet is
 * false when there is no mag reader.
 */
public class SwipePowerAction extends Action {
    private static final String TAG = "SwipePowerAction";

    private Bundle config;

    public SwipePowerAction(Bundle config) {
        this.config = config;
    }

    @Override
    public void execute(String requestString) throws CallServiceException {
        try {
            // Set first so that the early return for a missing reader reports false.
            mRet = false;
            MagCardReader reader = MainAction.getInstance().getEngine().getMagCardReader();
            if (reader == null) {
                Log.e(TAG, "mag reader is null");
                return;
            }
            // A null config, or a bundle without the key, turns the check off, since getBoolean
            // defaults to false.
            reader.setIsCheckLrc(config != null && config.getBoolean(SwipeSlotOptions.LRC_CHECK));
            mRet = true;
        } catch (RemoteException e) {
            Log.e(TAG, "swipe setconfig with remote exception", e);
            throw new CallServiceException();
        }
    }
}
