/*
 * Gives the paper-feed units integer codes, line as 0 and dot as 1, read through toInt.
 */
package com.dorsaza.upos.sdk.printer;

import com.dorsaza.upos.sdk.SDKInterface;

public enum FeedUnitEnum implements SDKInterface {

    /**
     * 以行为单位
     */
    LINE(0),

    /**
     * 以点为单位
     */
    POINT(1);

    private int mUnit;

    FeedUnitEnum(int unit) {
        mUnit = unit;
    }

    public int toInt() {
        return mUnit;
    }
}
