/*
 * Packages one main key for loading: a key slot index, the key bytes and a separately stored
 * length, in a mutable bean whose accessors do no checks.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * 主密钥数据组包实体
 * <p>
 */

public class MainKeyEntity implements SDKInterface {
    /**
     * 密钥索引
     */
    private int mKeyIdx;

    /**
     * 密钥数据
     */
    private byte[] mKeyData;

    /**
     * 密钥数据长度
     */
    private int mKeyDataLen;

    public int getKeyIdx() {
        return mKeyIdx;
    }

    public void setKeyIdx(int keyIdx) {
        this.mKeyIdx = keyIdx;
    }

    public byte[] getKeyData() {
        return mKeyData;
    }

    public void setKeyData(byte[] keyData) {
        this.mKeyData = keyData;
    }

    public int getKeyDataLen() {
        return mKeyDataLen;
    }

    /**
     * The length is not derived from keyData, so both must be set together.
     */
    public void setKeyDataLen(int keyDataLen) {
        this.mKeyDataLen = keyDataLen;
    }
}
