/*
 * Operation flag values 0 and 1.
 */
package com.dorsaza.upos.uapi.device.pinpad;

public class PinPadOperationFlag {
    public static final int OPERATION_0 = 0;
    public static final int OPERATION_1 = 1;
}
