package com.dorsaza.upos.sdk.modem;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * POS 不同型号设置类
 * 
 */
public class ConfigEntity implements SDKInterface {
	/*** 公共参数 **/
	// 拨号模式
	public final static String COMMON_DIALPLUS_MODE = "dialplus_mode";
	// 重拨次数
	public final static String COMMON_REDIALTIMES = "redial_times";
	// 设置TIME_OUT
	public final static String COMMON_TIMEOUT = "timeout";
	// 模式
	public final static String COMMON_ASMODE = "asMode";

	/*** PAX 参数 **/
	// 是否检测拨号音
	public final static String PAX_CHECK_DIALTONE = "check_dialtone";
	// 设置ssetup
	public final static String PAX_SSETUP = "ssetup";
	// 设置wtime
	public final static String PAX_WT = "wt";
	// 设置ht
	public final static String PAX_HT = "ht";
	// 设置dt1
	public final static String PAX_DT1 = "dt1";

}
