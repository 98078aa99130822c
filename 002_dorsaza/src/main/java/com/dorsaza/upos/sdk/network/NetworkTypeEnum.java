package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.CardReaderBase;

/**
 * 网络类型<br>
 * Network Type
 */
public enum NetworkTypeEnum implements CardReaderBase {
    /**
     * 有线<br>
     * Wired
     */
    LAN(1),
    /**
     * gprs
     */
    GPRS(2),
    /**
     * 无线wifi<br>
     * Wireless WiFi
     */
    WIFI(3);


    /**
     * The numeric codes are LAN 1, GPRS 2 and WIFI 3. The initial 0 is always overwritten by the
     * constructor.
     */
    private int mType = 0;
    NetworkTypeEnum(int i) {
        this.mType = i;
    }

    public int toInt() {
        return mType;
    }
}
