/*
 * LED colours for setLed; toInt maps each constant to a code with a switch.
 */
package com.dorsaza.upos.sdk.system;

import com.dorsaza.upos.sdk.SDKInterface;

public enum LightModeEnum implements SDKInterface{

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

	/**
	 * RED gives 1, GREEN 2, YELLOW 3 and BLUE 4; 0 comes only from a constant without a case.
	 */
	public int toInt() {
		int type = 0;
        switch (this) {
            case RED:
                type = 1;
                break;
            case GREEN:
                type = 2;
                break;
            case YELLOW:
                type = 3;
                break;
            case BLUE:
                type = 4;
                break;
            default:
                break;
        }
        return type;
	}

}
