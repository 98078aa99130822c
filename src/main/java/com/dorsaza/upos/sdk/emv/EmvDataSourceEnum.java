/*
 * Marks data as FROMKERNEL or FROMCARD. toInt returns the codes 0 and 1 stored with each constant,
 * not its ordinal.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * @ClassName: EmvDataSourceEnum
 * @Description: data source type
 */
public enum EmvDataSourceEnum implements SDKInterface{
	FROMKERNEL(0), FROMCARD(1);
	private int mFrom;
	EmvDataSourceEnum(int from) {
		this.mFrom = from;
	}
	public int toInt() {
		return this.mFrom;
	}
}
