/*
 * Key index values 0, 1 and 2, held in non-final statics that callers read at run time rather than
 * inline.
 */
package com.dorsaza.upos.uapi.device.pinpad;

public class PinPadKeyIndex {
    public static int KEY_INDEX_0 = 0;
    public static int KEY_INDEX_1 = 1;
    public static int KEY_INDEX_2 = 2;
}
