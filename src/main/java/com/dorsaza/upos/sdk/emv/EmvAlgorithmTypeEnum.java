/*
 * Maps four algorithm choices to the ints 0 to 3, which toInt returns instead of relying on
 * ordinal.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SDKInterface;

public enum EmvAlgorithmTypeEnum implements SDKInterface {
	RSA(0), EMV_BAK1(1), EMV_BAK2(2), SM2(3);
	
	private int mType;
	EmvAlgorithmTypeEnum(int type) {
		this.mType = type;
	}
	public int toInt() {
		return this.mType;
	}
}
