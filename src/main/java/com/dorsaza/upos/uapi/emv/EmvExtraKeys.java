/*
 * Holds two string key constants, PIN_KEY and CARD_SN_KEY, for naming extra values.
 */
package com.dorsaza.upos.uapi.emv;


public class EmvExtraKeys {
	public static final String PIN_KEY = "pin";
	public static final String CARD_SN_KEY = "cardSN";
}
