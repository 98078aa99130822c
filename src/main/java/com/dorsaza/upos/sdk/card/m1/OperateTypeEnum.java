package com.dorsaza.upos.sdk.card.m1;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * 操作类型，加/减/备份操作
 * 
 * 
 */
public enum OperateTypeEnum implements SDKInterface{
	
	/**
	 * toInt returns these codes: PLUS is 0, SUB is 1, BACKUP is 2.
	 */
	PLUS(0),
	
	SUB(1),
	
	BACKUP(2);
	
	/**
	 * 操作类型的变量
	 */
	private int mType;
	
	/**
	 * 构造函数
	 * @param type 操作类型
	 */
	OperateTypeEnum(int type){
		mType = type;
	}
	
	/**
	 * 获取操作类型
	 * @return 直接返回操作类型
	 */
	public int toInt(){
		return mType;
	}
}
