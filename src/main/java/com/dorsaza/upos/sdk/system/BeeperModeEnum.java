/*
 * Lists the beeper modes passed to BaseSystemManager.beep and maps each to a fixed integer code.
 */
package com.dorsaza.upos.sdk.system;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * 音频提示相关
 *
 */
public enum BeeperModeEnum implements SDKInterface{
	NORMAL, SUCCESS, FAIL, INTERVAL, ERROR;

    /**
     * Codes run 0 to 4 in declaration order; for example, FAIL gives 2. The switch assigns them
     * explicitly, so reordering the constants would not change them.
     */
    public int toInt(){
        int ret = 0;
        switch (this) {
            case NORMAL:
                ret = 0;
                break;
            case SUCCESS:
                ret = 1;
                break;
            case FAIL:
                ret = 2;
                break;
            case INTERVAL:
                ret = 3;
                break;
            case ERROR:
                ret = 4;
                break;
        }
        return ret;
    }
}
