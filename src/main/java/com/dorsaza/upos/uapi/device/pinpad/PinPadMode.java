/*
 * Wraps one mode value; the constructor stores any int unchecked, not only MODE_0 to MODE_2.
 */
package com.dorsaza.upos.uapi.device.pinpad;

public class PinPadMode {
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    private int mode;

    public PinPadMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }
}
