package com.dorsaza.upos.sdk.printer;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * Print darkness, sent to the printer as the "graylevel" config value: LEVEL_n gives n * 10, so
 * LEVEL_5 is the 50 that PrinterManager.setPrnTextToBitmap sets for rendered pages.
 */
public enum GrayLevelEnum implements SDKInterface {
    LEVEL_0(0),
    LEVEL_1(10),
    LEVEL_2(20),
    LEVEL_3(30),
    LEVEL_4(40),
    LEVEL_5(50),
    LEVEL_6(60),
    LEVEL_7(70),
    LEVEL_8(80),
    LEVEL_9(90),
    LEVEL_10(100);

    private int mLevel;

    GrayLevelEnum(int level) {
        mLevel = level;
    }

    public int toInt() {
        return mLevel;
    }
}
