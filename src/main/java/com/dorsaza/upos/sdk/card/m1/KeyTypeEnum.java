package com.dorsaza.upos.sdk.card.m1;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * M1卡片密码类型
 * 
 * 
 */
public enum KeyTypeEnum implements SDKInterface{
	/**
	 * 密码A
	 */
	KEY_A(0),
	
	/**
	 * 密码B
	 */
	KEY_B(1);
	
	/**
	 * 卡片密码类型
	 */
	private int mType;
	
	/**
	 * 卡片密码类型的构造方法
	 * @param type 卡片密码类型
	 */
	KeyTypeEnum(int type){
		mType = type;
	}
	
	/**
	 * 获取卡片密码类型
	 * @return 卡片密码类型
	 */
	public int toInt(){
		// Returns the code given in the constant's constructor: 0 for KEY_A, 1 for KEY_B.
		return mType;
	}
}
