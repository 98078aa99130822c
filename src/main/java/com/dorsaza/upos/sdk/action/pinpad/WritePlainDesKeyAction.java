/*
 * Writes a plain DES key entity into the pin pad service by passing its index, key bytes and key
 * length to loadPlainDesKey. The service's result is kept in mRet.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.pinpad.DesKeyEntity;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

/**
 *  写入明文密钥
 */
public class WritePlainDesKeyAction extends Action {

    private static final String TAG = "WritePlainDesKeyAction";

    private DesKeyEntity mDke;

    public WritePlainDesKeyAction(DesKeyEntity dke) {
        this.mDke = dke;
    }

    @Override
    public void execute(String serviceVersion) throws CallServiceException {
        try {
            PinPad pinpad = MainAction.getAction().getService().getPinPad();
            // The length comes from getKeyLen() and is not checked against the key array here, so
            // the entity has to keep the two consistent.
            mRet = pinpad.loadPlainDesKey(mDke.getIndex(), mDke.getKey(), mDke.getKeyLen());
        } catch (RemoteException e) {
            Log.e(TAG, "loadplaindeskey with remote exception", e);
            throw new CallServiceException();
        }
    }

}
