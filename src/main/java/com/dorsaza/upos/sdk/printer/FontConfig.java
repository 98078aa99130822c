/*
 * Carries the font settings, size and bold, defaulting to medium size without bold so that an
 * untouched instance is already complete.
 */
package com.dorsaza.upos.sdk.printer;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * 功能描述：
 * 字库配置
 * {@link FontSizeEnum}
 * {@link BoldEnum}
 */
public class FontConfig implements SDKInterface {

    private FontSizeEnum size = FontSizeEnum.MIDDLE;
    private BoldEnum bold = BoldEnum.NOT_BOLD;

    public FontSizeEnum getSize() {
        return size;
    }

    public void setSize(FontSizeEnum size) {
        this.size = size;
    }

    public BoldEnum getBold() {
        return bold;
    }

    public void setBold(BoldEnum bold) {
        this.bold = bold;
    }
}
