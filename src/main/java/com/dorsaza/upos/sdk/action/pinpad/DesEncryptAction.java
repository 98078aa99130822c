/*
 * Encrypts a DesEntity's data with a pin-pad work key through desEncByWKey. That call fills a
 * caller-owned output buffer and returns a status code. On success the buffer and its length go
 * back onto the entity and mRet is 0; a nonzero status or missing data gives 1.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.pinpad.DesEntity;
import com.dorsaza.upos.sdk.pinpad.WorkKeyEntity;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

public class DesEncryptAction extends Action{
    private static final String TAG = "DesEncryptAction";
    private WorkKeyEntity mWke;
    private DesEntity mDe;

    public DesEncryptAction(WorkKeyEntity wke, DesEntity de){
        mWke = wke;
        mDe = de;
    }


    @Override
    public void execute(String param) throws CallServiceException {
        try {
            PinPad pinPadService = MainAction.getAction().
                    getService().getPinPad();
			// The output buffer is always 16 bytes, so on success desDataLen is set to 16 whatever
			// the input length; an 8-byte input, for example, still reports 16.
			byte[] desData = new byte[16];
			int ret = pinPadService.desEncByWKey(mWke.getmKeyIdx(), mWke.getwKeyType().toInt(), mDe.getOrgData(), 
					 mDe.getOrgDataLen(), mDe.getDesType().toInt(), desData);
			// Only a zero return stores the buffer. Otherwise the entity keeps the data it already
			// held, and the check below reports a failure.
			if (0 == ret) {
				mDe.setDesData(desData);
			}
            if (0 != ret || mDe.getDesData() == null) {
                mRet = 1;
            } else {
                mDe.setDesDataLen(desData.length);
                mRet = 0;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "desencbywkey with remote exception", e);
            throw new CallServiceException();
        }
		// Reached only when no CallServiceException was thrown, and logs the 0 or 1 just set.
		Log.e(TAG, "desencbywkey mRet:" + mRet);
    }
}
