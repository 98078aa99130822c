/*
 * Holds the inputs and output of one MAC calculation as a mutable bean. The data and its length, a
 * work key index, an EncryptTypeEnum, a MacAlgModeEnum and an initial vector go in, and the MAC
 * bytes are read from macData afterwards. Accessors do no validation or copying, so arrays are
 * shared by reference.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * mac实体类
 * <p>
 */

public class MacEntity implements SDKInterface {
    /**
     * 需要计算MAC的数据
     */
    private byte[] orgData;
    /**
     * 需要计算MAC的数据长度
     */
    private int orgDataLen;
    /**
     * 工作密钥索引
     */
    private int wkeyIdx;
    /**
     * 加密类型
     */
    private EncryptTypeEnum desType;
    /**
     * 算法模式
     */
    private MacAlgModeEnum algMode;
    /**
     * 初始向量
     */
    private byte[] initVctData;
    /**
     * 计算完成的mac值
     */
    private byte[] macData;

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
     * orgDataLen is independent of orgData.length, and nothing here keeps them consistent.
     */
    public void setOrgDataLen(int orgDataLen) {
        this.orgDataLen = orgDataLen;
    }

    public int getWkeyIdx() {
        return wkeyIdx;
    }

    public void setWkeyIdx(int wkeyIdx) {
        this.wkeyIdx = wkeyIdx;
    }

    public EncryptTypeEnum getDesType() {
        return desType;
    }

    public void setDesType(EncryptTypeEnum desType) {
        this.desType = desType;
    }

    public MacAlgModeEnum getAlgMode() {
        return algMode;
    }

    public void setAlgMode(MacAlgModeEnum algMode) {
        this.algMode = algMode;
    }

    public byte[] getInitVctData() {
        return initVctData;
    }

    /**
     * The vector is stored as given; nothing here checks its length or relates it to algMode.
     */
    public void setInitVctData(byte[] initVctData) {
        this.initVctData = initVctData;
    }

    public byte[] getMacData() {
        return macData;
    }

    public void setMacData(byte[] macData) {
        this.macData = macData;
    }
}
