/*
 * Carries one DES-type calculation through the pin pad layer as a mutable bean. The caller fills
 * in the source bytes, their length, a work key index and an EncryptTypeEnum, and afterwards reads
 * back the result bytes and result length. No accessor checks or copies anything, so the arrays
 * are shared with the caller by reference.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * Des实体类
 * <p>
 */

public class DesEntity implements SDKInterface {
    /**
     * 需要计算的数据
     */
    private byte[] orgData;
    /**
     * 需要计算的数据的长度
     */
    private int orgDataLen;
    /**
     * 工作密钥索引
     */
    private int dkeyIdx;
    /**
     * 加解密类型
     */
    private EncryptTypeEnum desType;
    /**
     * 计算完成的结果
     */
    private byte[] desData;
    /**
     * 计算完成的结果长度
     */
    private int desDataLen;

    public byte[] getOrgData() {
        return orgData;
    }

    public void setOrgData(byte[] orgData) {
        this.orgData = orgData;
    }

    public int getOrgDataLen() {
        return orgDataLen;
    }

    /**
     * The length is stored apart from orgData and nothing here keeps the two in step, so a caller
     * must set both.
     */
    public void setOrgDataLen(int orgDataLen) {
        this.orgDataLen = orgDataLen;
    }

    public int getDkeyIdx() {
        return dkeyIdx;
    }

    public void setDkeyIdx(int dkeyIdx) {
        this.dkeyIdx = dkeyIdx;
    }

    public EncryptTypeEnum getDesType() {
        return desType;
    }

    public void setDesType(EncryptTypeEnum desType) {
        this.desType = desType;
    }

    public byte[] getDesData() {
        return desData;
    }

    public void setDesData(byte[] desData) {
        this.desData = desData;
    }

    public int getDesDataLen() {
        return desDataLen;
    }

    public void setDesDataLen(int desDataLen) {
        this.desDataLen = desDataLen;
    }
}
