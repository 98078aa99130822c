/*
 * Online PIN entry whose callbacks go through OnPinPadInputListenerInnerImpl, which passes the
 * result to onPinResult and each key to onInputKey.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import com.dorsaza.upos.sdk.pinpad.OnInputPinListener;
import com.dorsaza.upos.sdk.pinpad.PinEntity;
import com.dorsaza.upos.sdk.pinpad.WorkKeyEntity;

public class GetOnlinePinInnerAction  extends GetOnlinePinBaseAction {

    public GetOnlinePinInnerAction(WorkKeyEntity wke, PinEntity pe, OnInputPinListener listener) {
        super(wke, pe, listener);
        this.mInnerListener = new OnPinPadInputListenerInnerImpl(listener);
    }
}
