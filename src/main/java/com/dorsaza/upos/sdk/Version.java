package com.dorsaza.upos.sdk;

/**
 * U-POS版本号
 * 
 * */
public class Version {

	/**
	 * U-POS SDK版本
	 */
	public static final String NAME = "2.0.1";
}
