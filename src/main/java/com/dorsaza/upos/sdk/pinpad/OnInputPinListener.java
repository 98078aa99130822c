/*
 * Callbacks for PIN entry: one per key pressed, and one for the final result.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.ListenerInterface;

public interface OnInputPinListener extends ListenerInterface {
    void onInputKey(byte key);

    void onPinResult(int ret, byte[] pinData);
}
