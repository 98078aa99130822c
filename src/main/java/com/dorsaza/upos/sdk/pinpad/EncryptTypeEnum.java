/*
 * Lists the algorithm kinds, each tied to a fixed int code from 0x00 to 0x06 that toInt returns.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * 加密算法种类
 * <p>
 */
public enum EncryptTypeEnum implements SDKInterface {
    DES(0x00), TDES(0x01), RSA(0x02), SHA1(0x03), SHA2(0x04), MD5(0x05),SM4(0x06);
    private int mType;

    EncryptTypeEnum(int type) {
        mType = type;
    }

    public int toInt() {
        return mType;
    }
}
