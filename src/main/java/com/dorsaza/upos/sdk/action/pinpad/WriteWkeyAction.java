/*
 * Loads a work key into the pin pad service. The WorkKeyEntity's getmKeyIdx() value, the integer
 * form of its work key type, its key data and its data length are passed to loadWKey, and the
 * result is stored in mRet.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.pinpad.WorkKeyEntity;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

/**
 * 密钥写入
 */
public class WriteWkeyAction extends Action{

    private static final String TAG = "WriteWkeyAction";

    private WorkKeyEntity mWke;

    public WriteWkeyAction(WorkKeyEntity wke) {
        this.mWke = wke;
    }

    @Override
    public void execute(String serviceVersion) throws CallServiceException {
        try {
            PinPad pinpad = MainAction.getAction().getService().getPinPad();
            // GetOnlinePinBaseAction passes the same getmKeyIdx() value to inputOnlinePin when it
            // starts online PIN entry.
            mRet = pinpad.loadWKey(mWke.getmKeyIdx(), mWke.getwKeyType().toInt(),
                    mWke.getKeyData(), mWke.getKeyDataLen());
        } catch (RemoteException e) {
            Log.e(TAG, "loadwkey with remote exception", e);
            throw new CallServiceException();
        }
    }

}
