package com.dorsaza.synthpayplugin.res;

/**
 * 文本常量
 */
public class SynthPayString {

    /** 标题栏 */
    public static final String TITLE = "收银台";
    /** 交易金额 */
    public static final String TRANS_AMOUNT = "交易金额:";
    /** 货币符号 */
    public static final String CURRENCY = "￥";
    /** 选择收款方式字样 */
    public static final String SELECT_PAYMENT_METHOD = "请选择收款方式";
    /** 现金支付 */
    public static final String CASH_PAY = CURRENCY + " 现金";

}
