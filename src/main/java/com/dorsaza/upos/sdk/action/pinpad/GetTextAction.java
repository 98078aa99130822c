/*
 * Starts free key entry on the pin pad in the given input mode. execute wraps the caller's
 * OnInputPinListener in a service-side stub and passes it to inputText with the mode's integer
 * value. Key presses and the final result then reach the caller's listener through that stub's
 * callbacks.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.pinpad.InputModeEnum;
import com.dorsaza.upos.sdk.pinpad.OnInputPinListener;
import com.dorsaza.upos.uapi.device.pinpad.OnPinPadInputListener;
import com.dorsaza.upos.uapi.device.pinpad.OnPinPadInputListener$Stub;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;

/**
 * 获取按键
 */
public class GetTextAction extends Action {

    private static final String TAG = "GetTextAction";
    private InputModeEnum mInputMode;
    private OnInputPinListener mListener;
    /**
     * Holds the stub given to the service, so this action keeps a reference to it after execute
     * returns. A new stub replaces it on every execute call.
     */
    private OnPinPadInputListener mListenerWrapper;

    public GetTextAction(OnInputPinListener listener, InputModeEnum inputMode) {
        this.mListener = listener;
        this.mInputMode = inputMode;
    }

    @Override
    public void execute(String serviceVersion) throws CallServiceException {
        try {
            PinPad pinpadService = MainAction.getAction().getService().getPinPad();
            mListenerWrapper = new OnPinPadInputListenerImpl(mListener);
            // toInt() is called on mInputMode here, so a null mode fails with NullPointerException
            // before the service is reached.
            pinpadService.inputText(mListenerWrapper, mInputMode.toInt());
        } catch (RemoteException e) {
            Log.e(TAG, "inputtext with remote exception", e);
            throw new CallServiceException();
        }
    }

    /**
     * 将按键转发到原始的监听对象，继承的是内部的OnPinPadInputListener，而不是OnInputPinListener.
     */
    private class OnPinPadInputListenerImpl extends OnPinPadInputListener$Stub {

        private OnInputPinListener mInnerListener;

        public OnPinPadInputListenerImpl(OnInputPinListener listener) {
            this.mInnerListener = listener;
        }

        /**
         * The end of the entry goes to onPinResult with the service's code and data.
         */
        @Override
        public void onInputResult(int retCode, byte[] pinBlock) throws RemoteException {
            mInnerListener.onPinResult(retCode, pinBlock);
        }

        @Override
        public void onSendKey(byte keyCode) throws RemoteException {
            // Each key code from the service is passed unchanged to onInputKey, before any final
            // result arrives through onInputResult.
            mInnerListener.onInputKey(keyCode);
        }
    }
}
