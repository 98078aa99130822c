/*
 * Two phase values, START and END, with no attached data.
 */
package com.dorsaza.upos.sdk.emv;

public enum EmvProcPhase {

	START, END,
}
