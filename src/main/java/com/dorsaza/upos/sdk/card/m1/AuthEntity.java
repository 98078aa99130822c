package com.dorsaza.upos.sdk.card.m1;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * What M1CardManager.authority checks: the card's serial number (as the search reported it), the key
 * type, the block whose sector is opened, and the key.
 */
public class AuthEntity implements SDKInterface {
    private String serialNo;
    private KeyTypeEnum keyType;
    private int blkNo;
    private byte[] pwd;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public KeyTypeEnum getKeyType() {
        return keyType;
    }

    public void setKeyType(KeyTypeEnum keyType) {
        this.keyType = keyType;
    }

    public int getBlkNo() {
        return blkNo;
    }

    public void setBlkNo(int blkNo) {
        this.blkNo = blkNo;
    }

    public byte[] getPwd() {
        return pwd;
    }

    public void setPwd(byte[] pwd) {
        this.pwd = pwd;
    }
}
