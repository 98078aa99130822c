/*
 * Holds two public String constants, VOLMODE and POWERMODE, and no other members.
 */
package com.dorsaza.upos.sdk.cardslot;

import com.dorsaza.upos.sdk.SDKInterface;

public class IcSlotOptions implements SDKInterface {
	public static final String VOLMODE="VolMode";
	public static final String POWERMODE="PowerMode";
}
