/*
 * Assigns each font size an integer code, 0 for small, 1 for medium and 2 for big, returned by
 * toInt.
 */
package com.dorsaza.upos.sdk.printer;

import com.dorsaza.upos.sdk.SDKInterface;

public enum FontSizeEnum implements SDKInterface {
    /**
     * 小号字体
     */
    SMALL(0),
    /**
     * 中号字体
     */
    MIDDLE(1),
    /**
     * 大号字体
     */
    BIG(2);

    private int mType;

    FontSizeEnum(int type) {
        this.mType = type;
    }

    public int toInt() {
        return mType;
    }
}
