package com.dorsaza.synthpayplugin.res;

/**
 * SP 字体常量
 */
public class SynthPayDimen {

    /** 标题栏字体大小 */
    public static final float TITLE_SIZE = 20f;
    /** 货币符号字体大小 */
    public static final float CURRENCY_SIZE = 25f;
    /** 支付金额字体大小 */
    public static final float PAY_MONEY_SIZE = 35f;
    /** icon 旁边的字体大小 */
    public static final float HEADER_TITLE_SIZE = 16f;
    /** 包名/名字字体大小 */
    public static final float ITEM_TEXT_SIZE = 13f;
    /** 数字键盘字体大小 */
    public static final float NUM_TEXT_SIZE = 30f;

}
