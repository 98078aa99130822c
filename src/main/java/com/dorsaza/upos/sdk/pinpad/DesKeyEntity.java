/*
 * Carries a key's index, bytes and byte count as plain mutable fields, each stored and returned as
 * given, with no checks.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * 明文des密钥实体类
 * <p>
 */

public class DesKeyEntity implements SDKInterface {
    /**
     * 密钥索引
     */
    private int index;
    /**
     * 密钥数据
     */
    private byte[] key;
    /**
     * 密钥数据长度
     */
    private int keyLen;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public byte[] getKey() {
        return key;
    }

    /**
     * The array is kept by reference, not copied, and keyLen is never derived from it.
     */
    public void setKey(byte[] key) {
        this.key = key;
    }

    public int getKeyLen() {
        return keyLen;
    }

    public void setKeyLen(int keyLen) {
        this.keyLen = keyLen;
    }
}
