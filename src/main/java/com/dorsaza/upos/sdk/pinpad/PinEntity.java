/*
 * Collects the parameters of one PIN entry request: block format, PAN, allowed PIN length range,
 * timeout, encryption type and amount text. The encrypted PIN comes back in pinData afterwards. It
 * is a mutable bean with no validation, and its arrays are held by reference.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * PIN实体类
 * <p>
 */

public class PinEntity implements SDKInterface {
    /**
     * PIN 算法模式
     */
    private PinAlgorithmModeEnum pinMode;
    /**
     * 计算PinBlock时需要的PAN
     */
    private byte[] panData;
    /**
     * pin输入长度范围
     */
    private int[] pinLenScope;
    /**
     * 等待pin输入的超时时间
     */
    private int timeout = -1;
    /**
     * 加密类型
     */
    private EncryptTypeEnum desType;
    /**
     * 计算完加密后的pin数据
     */
    private byte[] pinData;
    /**
     * Defaults to the string "0.00" when setAmount is never called; timeout likewise defaults to
     * -1 rather than 0.
     */
    private String mAmount = "0.00";

    public PinAlgorithmModeEnum getPinMode() {
        return pinMode;
    }

    public void setPinMode(PinAlgorithmModeEnum pinMode) {
        this.pinMode = pinMode;
    }

    public byte[] getPanData() {
        return panData;
    }

    public void setPanData(byte[] panData) {
        this.panData = panData;
    }

    public int[] getPinLenScope() {
        return pinLenScope;
    }

    /**
     * The shape of the range array, such as how many entries it has, is not checked here.
     */
    public void setPinLenScope(int[] pinLenScope) {
        this.pinLenScope = pinLenScope;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public EncryptTypeEnum getDesType() {
        return desType;
    }

    public void setDesType(EncryptTypeEnum desType) {
        this.desType = desType;
    }

    public byte[] getPinData() {
        return pinData;
    }

    public void setPinData(byte[] pinData) {
        this.pinData = pinData;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }
}
