/*
 * Holds five string key constants, each a camelCase name, for looking up EMV result values by key.
 */
package com.dorsaza.upos.uapi.emv;


public class EmvResultKeys {
	public static final String COMMON_KEY = "common";
	public static final String IS_INPUT_PIN_KEY = "isInputPin";
	public static final String EC_BALANCE_KEY = "ecBalance";
	public static final String EMV_LOG_KEY = "emvLog";
	public static final String SCRIPT_RESULT_KEY = "scriptResult";
}
