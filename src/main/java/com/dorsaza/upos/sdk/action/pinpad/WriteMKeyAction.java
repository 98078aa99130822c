/*
 * Loads a main key into the pin pad service. It chooses a plain load or an encrypted load by
 * whether decIndex was set, and stores the service's return value in mRet.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.pinpad.MainKeyEntity;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

public class WriteMKeyAction extends Action {

    private static final String TAG = "WriteMKeyAction";

    private MainKeyEntity mMke;
    private boolean mIsTmsKey;
    /**
     * -1 means no decIndex. Only the three-argument constructor changes this value.
     */
    private int mDecIndex = -1;

    public WriteMKeyAction(MainKeyEntity mke, boolean isTmsKey) {
        this.mMke = mke;
        this.mIsTmsKey = isTmsKey;
    }

    public WriteMKeyAction(MainKeyEntity mke, int decIndex, boolean isTmsKey) {
        this(mke, isTmsKey);
        this.mDecIndex = decIndex;
    }

    @Override
    public void execute(String serviceVersion) throws CallServiceException {
        try {
            PinPad pinpad = MainAction.getAction().getService().getPinPad();
            // Example: new WriteMKeyAction(mke, true) keeps -1 and calls loadPlainMKey. new
            // WriteMKeyAction(mke, 3, false) calls loadEncryptMKey with 3. Passing -1 to the
            // three-argument constructor also selects the plain load.
            if (mDecIndex == -1) {
                mRet = pinpad.loadPlainMKey(mMke.getKeyIdx(), mMke.getKeyData(),
                        mMke.getKeyDataLen(), mIsTmsKey);
            } else {
                mRet = pinpad.loadEncryptMKey(mMke.getKeyIdx(), mMke.getKeyData(),
                        mMke.getKeyDataLen(), mDecIndex, mIsTmsKey);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "loadmkey with remote exception", e);
            throw new CallServiceException();
        }
    }

}
