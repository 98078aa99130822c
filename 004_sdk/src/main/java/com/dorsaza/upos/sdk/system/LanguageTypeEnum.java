/*
 * Language choices for BaseSystemManager.SetLanguage; each holds a fixed code from 0 through 4,
 * returned by toInt.
 */
package com.dorsaza.upos.sdk.system;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * com.dorsaza.upos.sdk.system.LanguageTypeEnum
 * 
 * 语言代码类型
 *
 */
public enum LanguageTypeEnum implements SDKInterface{

	SIMPLIFIED_CHINESE(0), // 简体中文
    TRADITIONAL_CHINESE(1), // 繁体中文
    ENGLISH(2), // 英语
    UIGHUR(3), //	维吾尔文
    UIG_CHN(4); // 双语
	
	private int mType;
	
	LanguageTypeEnum(int typeEnum){
		mType = typeEnum;
	}
	
	public int toInt() {
		return mType;
	}

}
