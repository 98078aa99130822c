/*
 * Lists the three EMV flow modes, each tied to a fixed int from 0 to 2 that toInt returns.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * 
 * emv交易流程
 *
 */
public enum EmvTransFlowEnum implements SDKInterface {
	/**
	 * 全流程
	 */
	FULL(0),
	/**
	 * 简化流程
	 */
	SIMPLE(1),
	/**
	 * qPBOC流程
	 */
	QPASS(2);

	private int mFlow;

	private EmvTransFlowEnum(int flow) {
		this.mFlow = flow;
	}

	/**
	 * 数值转换
	 */
	public int toInt() {
		return mFlow;
	}
}
