/*
 * Adapts the service's OnPinPadInputListener stub callbacks to the SDK's OnInputPinListener.
 * onInputResult becomes onPinResult with the same code and bytes, and onSendKey becomes
 * onInputKey, matching GetTextAction's private wrapper.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;

import com.dorsaza.upos.sdk.pinpad.OnInputPinListener;
import com.dorsaza.upos.uapi.device.pinpad.OnPinPadInputListener$Stub;

/**
 * 内部实现密码键盘输入监听
 */
public class OnPinPadInputListenerInnerImpl extends OnPinPadInputListener$Stub {

    private OnInputPinListener mListener;

    public OnPinPadInputListenerInnerImpl(OnInputPinListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onInputResult(int retCode, byte[] pinBlock) throws RemoteException {
        mListener.onPinResult(retCode, pinBlock);
    }

    @Override
    public void onSendKey(byte keyCode) throws RemoteException {
        mListener.onInputKey(keyCode);
    }
}
