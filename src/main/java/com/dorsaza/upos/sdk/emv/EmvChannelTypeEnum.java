/*
 * Tags the source as FROM_ICC or FROM_PICC and exposes the codes 0 and 1 through toInt.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SDKInterface;

public enum EmvChannelTypeEnum implements SDKInterface{
	FROM_ICC(0), FROM_PICC(1);
	private int mFrom;
	EmvChannelTypeEnum(int from) {
		this.mFrom = from;
	}
	public int toInt() {
		return this.mFrom;
	}	
}
