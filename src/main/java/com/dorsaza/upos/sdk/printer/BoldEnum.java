/*
 * Maps the bold and plain choices to a boolean, which toBool returns for code that takes bold as
 * true or false.
 */
package com.dorsaza.upos.sdk.printer;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * 功能描述：
 * <p/>
 * <ul>
 * <li>是否使用粗体</li>
 * </ul>
 */
public enum BoldEnum implements SDKInterface {
    /**
     * 使用粗体
     */
    BOLD(true),
    /**
     * 不使用粗体
     */
    NOT_BOLD(false);

    private boolean mNeeded;

    BoldEnum(boolean needed) {
        mNeeded = needed;
    }

    public boolean toBool() {
        return mNeeded;
    }
}
