/*
 * Picks the INNER or OUTER pin pad, with int codes 0 and 1 returned by toInt.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.SDKInterface;

public enum PinPadTypeEnum implements SDKInterface {
    INNER(0x00), OUTER(0x01);
    private int mTypeInt;

    PinPadTypeEnum(int typeInt) {
        mTypeInt = typeInt;
    }

    public int toInt() {
        return mTypeInt;
    }
}
