/*
 * Starts online PIN entry on the pin pad service. execute gets the PinPad from MainAction and sets
 * the entry timeout and allowed PIN lengths from the PinEntity when they are given. It then calls
 * inputOnlinePin with the PAN data, the work key's getmKeyIdx() value, the PIN mode and
 * mInnerListener. Results come back through mInnerListener, which each subclass assigns in its
 * constructor.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.pinpad.OnInputPinListener;
import com.dorsaza.upos.sdk.pinpad.PinEntity;
import com.dorsaza.upos.sdk.pinpad.WorkKeyEntity;
import com.dorsaza.upos.uapi.device.pinpad.OnPinPadInputListener;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

/**
 * 获取联机pin
 */
public abstract class GetOnlinePinBaseAction extends Action {

    private static final String TAG = "GetOnlinePinAction";

    private WorkKeyEntity mWke;
    private PinEntity mPe;

    /**
     * Callback handed to the service. The listener given to this constructor is not stored here,
     * so a subclass has to wrap it and assign this field before execute runs.
     */
    protected OnPinPadInputListener mInnerListener;

    protected PinPad mPinpadService;

    public GetOnlinePinBaseAction(WorkKeyEntity wke, PinEntity pe, OnInputPinListener listener) {
        this.mWke = wke;
        this.mPe = pe;

    }

    @Override
    public void execute(String serviceVersion) throws CallServiceException {
        try {
            mPinpadService = MainAction.getAction().getService().getPinPad();
            // A timeout of zero or less leaves the service's current timeout as it is. In the same
            // way, a null length scope skips setSupportPinLen.
            if (mPe.getTimeout() > 0) {
                mPinpadService.setTimeOut(mPe.getTimeout());
            }
            if (mPe.getPinLenScope() != null) {
                mPinpadService.setSupportPinLen(mPe.getPinLenScope());
            }
            mPinpadService.inputOnlinePin(mPe.getPanData(), mWke.getmKeyIdx(), mPe.getPinMode().toInt(), mInnerListener);
        } catch (RemoteException e) {
            Log.e(TAG, "inputonlinepin with remote exception", e);
            throw new CallServiceException();
        }
    }
}
