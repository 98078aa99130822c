/*
 * Echo mode flag values, where 1 means echo is active and 0 means none.
 */
package com.dorsaza.upos.uapi.device.pinpad;

public class PinPadEchoMode {
    public static final int ECHO_ACTIVE = 1;
    public static final int ECHO_NONE = 0;
}
