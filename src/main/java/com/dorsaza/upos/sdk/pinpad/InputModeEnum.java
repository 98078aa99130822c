/*
 * Two PIN input modes, each mapped to the int code 0 or 1 that toInt returns.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * pin输入模式
 * <p>
 */
public enum InputModeEnum implements SDKInterface {
    PWD(0x00), PLAIN(0x01);
    private int mType;

    InputModeEnum(int type) {
        mType = type;
    }

    public int toInt() {
        return mType;
    }
}
