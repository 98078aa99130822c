/*
 * Two-value flag whose toString gives "1" for IN and "0" for NOT_IN.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SDKInterface;

public enum BlackListEnum implements SDKInterface {
    IN("1"), NOT_IN("0");
    private String mType;

    BlackListEnum(String type) {
        this.mType = type;
    }

    public String toString() {
        return this.mType;
    }
}
