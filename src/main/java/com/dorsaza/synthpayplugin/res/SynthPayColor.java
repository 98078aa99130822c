/*
 * Holds the cashier screen's colours as packed ARGB ints made with Color.rgb and Color.argb, so
 * views built in code can use them without XML resources. getSubmitTextColor combines two of them
 * into a state-based text colour for the submit button.
 */
package com.dorsaza.synthpayplugin.res;

import android.content.res.ColorStateList;
import android.graphics.Color;

public class SynthPayColor {
	/** 标题栏背景色 */
	public static final int TITLE_COLOR = Color.rgb(0, 70, 132);
	/** 整个收银台背景色 */
	public static final int BG_SYNTH_PAY_COLOR = Color.rgb(239, 239, 239);
	/** 白色 */
	public static final int WHITE = Color.rgb(255, 255, 255);
	/** 灰色字体 */
	public static final int GRAY_TEXT  = Color.rgb(102, 102, 102);
	/** 金额颜色 */
	public static final int FG_TXT_MONEY = Color.rgb(255, 127, 39);
	/** 抬头标题颜色 */
	public static final int HEADER_TITLE_COLOR = Color.rgb(51, 51, 51);
	/** EditText 描边色 */
	public static final int EDITTEXT_STROKE = Color.rgb(164, 160, 155);
	/** EditText 填充色 */
	public static final int EDITTEXT_SOLID = Color.rgb(246, 245, 244);
	/** 现金背景色 */
	public static final int CASH_BG = Color.rgb(255, 137, 0);
	/** 完全透明 */
	public static final int TRANS_TRANSPARENT = Color.argb(0, 0, 0, 0);
	/** 分割线颜色 */
	public static final int DIVIDE_LINE = Color.rgb(178, 178, 178);
	/** 按键点击填充色 */
	public static final int BG_KEYBOARD_PRESSED = Color.rgb(238, 238, 238);
	/** 抬头描边颜色 */
	public static final int HEADER_STROKE = Color.rgb(211, 208, 203);
	/** 抬头填充色 */
	public static final int HEADER_SOLID = Color.rgb(250, 250, 249);
	/** 黑色字体 */
	public static final int BLACK = Color.BLACK;
	
	/** 提交按钮可用时填充颜色 */
	public static final int SUBMIT = Color.rgb(0, 152, 42);
	/** 提交按钮按下颜色 */
	public static final int SUBMIT_PRESSED = Color.rgb(0, 129, 34);
	/** 提交按钮禁用颜色 */
	public static final int SUBMIT_DISABLE = Color.rgb(208, 204, 199);
	/** 提交按钮默认文本颜色 */
	public static final int SUBMIT_TEXT = Color.WHITE;
	/** 提交按钮按下文本颜色 */
	public static final int SUBMIT_TEXT_PRESSED = Color.rgb(208, 204, 199);
	/** 提交按钮的文本颜色 */
	public static ColorStateList getSubmitTextColor() {
		// Android picks the first state set that matches, and the empty set matches every state,
		// so it must stay last. If the order were swapped, the pressed colour would never show.
		// For example, a pressed button matches the first entry and gets SUBMIT_TEXT_PRESSED,
		// while any other button falls through to SUBMIT_TEXT.
		return new ColorStateList(
				new int[][]{
						new int[]{android.R.attr.state_pressed},
						new int[]{}
				},
				new int[]{
						SUBMIT_TEXT_PRESSED,
						SUBMIT_TEXT
				}
		);
	}
}
