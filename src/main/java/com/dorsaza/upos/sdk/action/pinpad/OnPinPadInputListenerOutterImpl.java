/*
 * Adapts the pinpad service's input callback to an OnInputPinListener, passing on only the final
 * result code and PIN block.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import android.os.RemoteException;

import com.dorsaza.upos.sdk.pinpad.OnInputPinListener;
import com.dorsaza.upos.uapi.device.pinpad.OnPinPadInputListener$Stub;

/**
 * 外部实现监听
 */
public class OnPinPadInputListenerOutterImpl extends OnPinPadInputListener$Stub {

    /**
     * Not null-checked, so a null listener fails only when onInputResult arrives, not at
     * construction.
     */
    private OnInputPinListener mListener;

    public OnPinPadInputListenerOutterImpl(OnInputPinListener listener) {
        this.mListener = listener;
    }

    /**
     * Only the result reaches the listener; key presses stop in onSendKey.
     */
    @Override
    public void onInputResult(int retCode, byte[] pinBlock) throws RemoteException {
        mListener.onPinResult(retCode, pinBlock);
    }

    @Override
    public void onSendKey(byte keyCode) throws RemoteException {
        // 按键不转发
    }
}
