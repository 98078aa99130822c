/*
 * Asks the PinPad service for the check value of one work key, identified by the index and type
 * held in a WorkKeyEntity.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.pinpad.WorkKeyEntity;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

public class CalcWKeyCheckValueAction extends Action {
    private static final String TAG = "CalcWKeyCheckValueAction";
    private WorkKeyEntity mWke = null;

    public CalcWKeyCheckValueAction(WorkKeyEntity wke){
        mWke = wke;
    }


    @Override
    public void execute(String param) throws CallServiceException {
        try {
            PinPad pinPadService = MainAction.getAction().
                    getService().getPinPad();
            byte[] kcv = pinPadService.calcWKeyKCV(
                    mWke.getmKeyIdx(), mWke.getwKeyType().toInt());
            // The raw byte array goes into mRet unchanged, so callers get a byte[] result instead
            // of an int status. A null returned by the service is passed on as null.
            mRet = kcv;
        } catch (RemoteException e) {
            Log.e(TAG, "calcwkeykcv with remote exception", e);
            throw new CallServiceException();
        }
    }

}
