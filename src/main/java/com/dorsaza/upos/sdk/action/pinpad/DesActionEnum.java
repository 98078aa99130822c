/*
 * Selects whether a DES action encrypts (ENC) or decrypts (DEC) its data.
 */
package com.dorsaza.upos.sdk.action.pinpad;

public enum DesActionEnum {
	/** 加密 */
    ENC,
	
	/** 解密 */
    DEC
}
