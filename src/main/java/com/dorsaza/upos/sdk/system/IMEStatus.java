/*
 * Show or hide choice for the input method; toInt returns its fixed code, 0 for ON and 1 for OFF.
 */
package com.dorsaza.upos.sdk.system;

import com.dorsaza.upos.sdk.CardReaderBase;

/**   
 * 打开或关闭输入法 
 */
public enum IMEStatus implements CardReaderBase {
	/**
	 * 显示输入法。
	 */
	ON(0),
	/**
	 * 隐藏输入法。
	 */
	OFF(1);
	
	private int mStatus;
	IMEStatus(int status) {
		this.mStatus = status;
	}
	public int toInt() {
		return mStatus;
	}
}
