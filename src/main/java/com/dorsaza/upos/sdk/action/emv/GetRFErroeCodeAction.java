package com.dorsaza.upos.sdk.action.emv;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.emv.EmvHandler;

/**
 * Asks the remote EMV handler for its RF error code and stores it in the inherited mRet, also
 * writing the value to the error log on every call; a RemoteException is logged and rethrown as a
 * CallServiceException.
 */
public class GetRFErroeCodeAction extends Action {
    private static final String TAG = "GetRFErroeCodeAction";

    @Override
    public void execute(String data) throws CallServiceException {
        try {
            EmvHandler emvHandler = MainAction.getAction().getService().getEmvHandler();
            mRet = emvHandler.getRFErrorCode();
            Log.e(TAG, "getRFErroeCodeAction codeResult"+mRet);
        } catch (RemoteException e) {
            Log.e(TAG, "emvgetecbalance with remote exception", e);
            throw new CallServiceException();
        }
    }
}
