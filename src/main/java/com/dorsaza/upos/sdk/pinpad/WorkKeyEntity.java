/*
 * Carries a work key and the master key index it belongs to, with its work key type, encryption
 * type, key bytes and byte count, as plain mutable fields stored as given, with no checks.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * 工作密钥实体类
 * <p>
 */

public class WorkKeyEntity implements SDKInterface {
    /**
     * 主密钥索引
     */
    private int mKeyIdx;
    /**
     * 工作密钥类型
     */
    private WorkKeyTypeEnum wKeyType;
    /**
     * 加密类型
     */
    private EncryptTypeEnum desType;
    /**
     * 密钥数据
     */
    private byte[] keyData;
    /**
     * 密钥数据长度
     */
    private int keyDataLen;

    public int getmKeyIdx() {
        return mKeyIdx;
    }

    public void setmKeyIdx(int mKeyIdx) {
        this.mKeyIdx = mKeyIdx;
    }

    public WorkKeyTypeEnum getwKeyType() {
        return wKeyType;
    }

    public void setwKeyType(WorkKeyTypeEnum wKeyType) {
        this.wKeyType = wKeyType;
    }

    public void setDesType(EncryptTypeEnum desType) {
        this.desType = desType;
    }

    public byte[] getKeyData() {
        return keyData;
    }

    /**
     * The array is kept by reference, and keyDataLen is set separately, so the two agree only if
     * the caller sets both.
     */
    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }

    public int getKeyDataLen() {
        return keyDataLen;
    }

    public void setKeyDataLen(int keyDataLen) {
        this.keyDataLen = keyDataLen;
    }
}
