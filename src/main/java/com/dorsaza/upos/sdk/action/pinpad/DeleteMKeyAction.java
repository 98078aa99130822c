/*
 * Deletes one master key from the pin pad by index and stores the service's result in mRet.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

public class DeleteMKeyAction extends Action {
    private static final String TAG = "DeleteMKeyAction";
    /**
     * Passed unchanged to deleteMKey; no range check is made here, so any validation of the index
     * falls to the service.
     */
    private int mMkIndex = 0;

    public DeleteMKeyAction(int mkIndex){
        super();
        mMkIndex = mkIndex;
    }

    @Override
    public void execute(String param) throws CallServiceException {
        try {
            PinPad pinpadService = MainAction.getAction().
                    getService().getPinPad();
            mRet = pinpadService.deleteMKey(mMkIndex);
        } catch (RemoteException e) {
            Log.e(TAG, "deletemkey with remote exception", e);
            throw new CallServiceException();
        }
    }

}
