/*
 * Has the pin pad service load keys through a serial port. The port number and the integer form of
 * the MainKeyTypeEnum go to loadKeyByCom, and the return value is stored in mRet.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.pinpad.MainKeyTypeEnum;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

/**
 * 通过串口下载密钥
 */
public class LoadKeyByComAction extends Action {

    private static final String TAG = "LoadKeyByComAction";

    /**
     * Passed to the service exactly as given, with no range check in this class.
     */
    private int mPortNo;

    private MainKeyTypeEnum mType;

    public LoadKeyByComAction(int portNo, MainKeyTypeEnum type) {
        this.mPortNo = portNo;
        this.mType = type;
    }

    @Override
    public void execute(String serviceVersion) throws CallServiceException {
        try {
            PinPad pinpad = MainAction.getAction().getService().getPinPad();
            mRet = pinpad.loadKeyByCom(mPortNo, mType.toInt());
        } catch (RemoteException e) {
            Log.e(TAG, "loadkeybycom with remote exception", e);
            throw new CallServiceException();
        }
    }

}
