/*
 * Defines an off/on flag pair as the integers 0 and 1.
 */
package com.dorsaza.upos.uapi.emv;


public class EmvKernelConstants {
	public static final int FLAG_OFF = 0;
	public static final int FLAG_ON = 1;
}
