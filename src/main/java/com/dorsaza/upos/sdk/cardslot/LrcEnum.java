/*
 * Three check outcomes kept per track in CardInfoEntity, each with an int code 0 to 2.
 */
package com.dorsaza.upos.sdk.cardslot;

import com.dorsaza.upos.sdk.SDKInterface;

public enum LrcEnum implements SDKInterface {
    PASS(0), NOT_PASS(1), NOT_VERIFY(2);
    private int mType;

    LrcEnum(int type) {
        this.mType = type;
    }

    public int toInt() {
        return mType;
    }
}
