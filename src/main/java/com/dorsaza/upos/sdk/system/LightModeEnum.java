/*
 * LED colours for setLed; toInt maps them to codes 1 to 4 through a switch rather than the
 * ordinal, so GREEN, ordinal 1, yields 2.
 */
package com.dorsaza.upos.sdk.system;

import com.dorsaza.upos.sdk.CardReaderBase;

/**   
 * 灯模式。
 */

public enum LightModeEnum implements CardReaderBase {
	/**
	 * 红灯
	 */
	RED,
	/**
	 * 绿灯
	 */
	GREEN,
	/**
	 * 黄灯
	 */
	YELLOW,
	/**
	 * 蓝灯
	 */
	BLUE;

	public int toInt() {
		int result = 0;
		switch (this) {
		case RED:
			result = 1;
			break;
		case GREEN:
			result = 2;
			break;
		case YELLOW:
			result = 3;
			break;
		case BLUE:
			result = 4;
			break;
		default:
			break;
		}
		return result;
	}
}
