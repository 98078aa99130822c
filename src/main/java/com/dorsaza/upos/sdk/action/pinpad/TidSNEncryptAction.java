/*
 * Asks the pin pad service for TID/SN encryption using a random factor that the caller supplies as
 * Base64 text. The decoded bytes and the given length go to tidSNEncrypt, and the service's result
 * is kept in mRet.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

/**
 * TID/SN加密
 */
public class TidSNEncryptAction extends Action {

    private static final String TAG = "TidSNEncryptAction";

    private String mRandomFactor;
    private int mRandomFactorLen;

    public TidSNEncryptAction(String randomFactor, int randomFactroLen) {
        this.mRandomFactor = randomFactor;
        this.mRandomFactorLen = randomFactroLen;
    }

    @Override
    public void execute(String serviceVersion) throws CallServiceException {
        try {
            PinPad pinpad = MainAction.getAction().getService().getPinPad();
            // The factor is decoded from Base64 with default flags. Malformed input throws
            // IllegalArgumentException, which the RemoteException handler below does not catch.
            byte[] vctByte = Base64.decode(mRandomFactor, Base64.DEFAULT);
            // The length sent is the constructor's value, not vctByte.length, so the two can
            // differ if the caller's count does not match the decoded bytes.
            mRet = pinpad.tidSNEncrypt(vctByte, mRandomFactorLen);
        } catch (RemoteException e) {
            Log.e(TAG, "getmac with remote exception", e);
            throw new CallServiceException();
        }
    }

}
