/*
 * Holds the string names used to identify the IC, PIN and TK key serial numbers.
 */
package com.dorsaza.upos.uapi.device.pinpad;

public class KeySerialNumberName {
    public static final String IC_KSN_NAME = "ICKSN";
    public static final String PIN_KSN_NAME = "PINKSN";
    public static final String TK_KSN_NAME = "TKKSN";
}
