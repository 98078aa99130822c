/*
 * Defines two mode codes: offline as 0 and online as 1.
 */
package com.dorsaza.upos.uapi.emv;


public class EmvTransConstants {
	public static final int OFFLINE_MODE = 0;
	public static final int ONLINE_MODE = 1;
}
