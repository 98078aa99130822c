/*
 * Key mode flag values, where 1 means active and 0 means none.
 */
package com.dorsaza.upos.uapi.device.pinpad;

public class PinPadKeyMode {
    public static final int KEY_MODE_ACTIVE = 1;
    public static final int KEY_MODE_NONE = 0;
}
