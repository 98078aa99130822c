/*
 * Work key kinds for PIN, MAC and data keys, each in a plain and an SM4 variant, coded 0x00 to
 * 0x05 through toInt.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * 工作密钥类型
 * <p>
 */
public enum WorkKeyTypeEnum implements SDKInterface {
    PINKEY(0x00), MACKEY(0x01), TDKEY(0x02), PINKEY_SM4(0x03), MACKEY_SM4(0x04), TDKEY_SM4(0x05);
    private int mType;

    WorkKeyTypeEnum(int type) {
        mType = type;
    }

    public int toInt() {
        return mType;
    }
}
