/*
 * Two main key kinds, MAIN_KEY and TMS_MAIN_KEY, whose int codes 0 and 1 come back from toInt.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * 主密钥类型
 * <p>
 */

public enum MainKeyTypeEnum implements SDKInterface {
    MAIN_KEY(0), TMS_MAIN_KEY(1);

    private int mType;

    MainKeyTypeEnum(int type) {
        mType = type;
    }

    public int toInt() {
        return mType;
    }
}
