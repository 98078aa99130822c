/*
 * Two MAC calculation modes, ECB and CBC, exposed as the int codes 0 and 1 through toInt.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * 某些模块计算MAC采用的模式
 */
public enum MacAlgModeEnum implements SDKInterface {
    ECB(0x00), CBC(0x01);
    private int mMode;

    MacAlgModeEnum(int mode) {
        mMode = mode;
    }

    public int toInt() {
        return mMode;
    }
}
