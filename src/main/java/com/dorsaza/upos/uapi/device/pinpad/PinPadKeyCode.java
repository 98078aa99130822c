/*
 * Byte codes for the PIN pad keys.
 */
package com.dorsaza.upos.uapi.device.pinpad;

public class PinPadKeyCode {
    /**
     * The digit codes are the ASCII digits, so KEY_0 + n gives digit n; for example, 48 + 7 = 55 =
     * KEY_7.
     */
    public static final byte KEY_0 = (byte) 48;
    public static final byte KEY_1 = (byte) 49;
    public static final byte KEY_2 = (byte) 50;
    public static final byte KEY_3 = (byte) 51;
    public static final byte KEY_4 = (byte) 52;
    public static final byte KEY_5 = (byte) 53;
    public static final byte KEY_6 = (byte) 54;
    public static final byte KEY_7 = (byte) 55;
    public static final byte KEY_8 = (byte) 56;
    public static final byte KEY_9 = (byte) 57;
    public static final byte KEY_BACKSPACE = (byte) 8;
    public static final byte KEY_CANCEL = (byte) 24;
    public static final byte KEY_ENTER = (byte) 13;
    /**
     * As a signed byte, -2 is 254 (0xFE) unsigned, which lies outside the ASCII range used by the
     * other keys.
     */
    public static final byte KEY_FUNCTION = (byte) -2;
    public static final byte KEY_HASH = (byte) 35;
    public static final byte KEY_STAR = (byte) 42;
}
