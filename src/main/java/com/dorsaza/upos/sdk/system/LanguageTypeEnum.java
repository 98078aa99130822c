/*
 * Language choices for SetLanguage; toInt returns each constant's fixed code, from 0 for
 * SIMPLIFIED_CHINESE up to 4 for UIG_CHN.
 */
package com.dorsaza.upos.sdk.system;

import com.dorsaza.upos.sdk.CardReaderBase;

/*** 语言类型
 */
public enum LanguageTypeEnum implements CardReaderBase {
	SIMPLIFIED_CHINESE(0),//简体中文
	TRADITIONAL_CHINESE(1),//繁体
	ENGLISH(2),
	UIGHUR(3),
	UIG_CHN(4);
	private int mType;
	LanguageTypeEnum(int type) {
		this.mType = type;
	}
	public int toInt() {
		return mType;
	}
}
