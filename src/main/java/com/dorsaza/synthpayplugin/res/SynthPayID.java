/*
 * Fixed integer IDs in the 0x7000xx range, assigned to views built in code so they can be found
 * and positioned relative to each other.
 */
package com.dorsaza.synthpayplugin.res;

/** 定义 ID 常量 */
public class SynthPayID {
    /** 返回按钮 */
    public static final int IV_BACK_ID = 0x700007;
    /** 金额输入框 */
    public static final int ET_MONEY = 0x700002;
    /** 抬头区域 */
    public static final int RL_HEADER = 0x700003;
    /** 现金 */
    public static final int TV_CASH = 0x700004;
    public static final int IV_PAY_ICON = 0x700005;
    public static final int TV_PAY_NAME = 0x700006;

}
