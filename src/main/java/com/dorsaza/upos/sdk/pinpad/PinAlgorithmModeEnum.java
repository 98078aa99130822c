/*
 * PIN block formats, plain and SM4 variants, numbered 0x00 to 0x07 in declaration order; toInt
 * returns that code.
 */
package com.dorsaza.upos.sdk.pinpad;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * pin校验的模式
 * <p>
 */
public enum PinAlgorithmModeEnum implements SDKInterface {
    ISO9564FMT1(0x00), ISO9564FMT2(0x01), ISO9564FMT3(0x02), HKEPS(0x03), ISO9564FMT1_SM4(0x04),ISO9564FMT2_SM4(0x05), ISO9564FMT3_SM4(0x06),HKEPS_SM4(0x07);
    private int mMode;

    PinAlgorithmModeEnum(int mode) {
        mMode = mode;
    }

    public int toInt() {
        return mMode;
    }
}
