/*
 * Online PIN entry whose service callbacks go through OnPinPadInputListenerOutterImpl wrapping the
 * caller's listener. The service call itself comes from GetOnlinePinBaseAction.
 */
package com.dorsaza.upos.sdk.action.pinpad;

import com.dorsaza.upos.sdk.pinpad.OnInputPinListener;
import com.dorsaza.upos.sdk.pinpad.PinEntity;
import com.dorsaza.upos.sdk.pinpad.WorkKeyEntity;

public class GetOnlinePinOutterAction extends GetOnlinePinBaseAction {
    public GetOnlinePinOutterAction(WorkKeyEntity wke, PinEntity pe, OnInputPinListener listener) {
        super(wke, pe, listener);
        this.mInnerListener = new OnPinPadInputListenerOutterImpl(listener);
    }
}
