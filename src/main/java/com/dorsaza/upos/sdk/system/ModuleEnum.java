package com.dorsaza.upos.sdk.system;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 *
 * ModuleEnum定义了 {@link BaseSystemManager#getDeviceInfo()} 执行后 Map 里 Key 值
 */
public enum ModuleEnum implements SDKInterface{
	/**
	 *  String: 厂商信息
	 */
	VENDOR("vendor"),

	/**
	 *  String: model信息
	 */
	MODEL("model"),

	/**
	 *  String: 操作系统版本号
	 */
	OS_VER("os_ver"),

	/**
	 *  String: 设备序列号
	 */
	SN("sn"),

	/**
	 *  String: 终端支付服务版本号
	 */
	SERVICE_VER("service_ver"),

	/**
	 *  String: sdk版本号
	 */
	SDK_VER("sdk_ver"),

	/**
	 *  String: 是否支持通用签到
	 */
	IS_COMM_SIG("is_common_sig"),

	/**
	 *  String:厂商终端 SN 信息
	 */
	TID_SN("tid_sn"),

	/**
	 *  String:是否已经支持中国区域的加密算法
	 */
	CHN_CRYPT_ALG("is_support_chn_crypt_alg"),

	/**
	 *  String: 是否支持脚本打印
	 */
	IS_SUPPORT_SCRIPT_PRINT("is_support_script_print"),

	/**
	 *  String: 是否支持非接近并行寻卡模式提速
	 */
	IS_SUPPORT_RF_SPEEDUP("is_support_rf_speedup"),

	/**
	 *  String: 是否支持扫码优化接口
	 */
	IS_SUPPORT_SCAN_OPTIMIZE("is_support_scan_optimize"),

	/**
	 *  String: 是否支持wifi扫描
	 */
	IS_SUPPORT_WIFIPROBE("is_support_wifiprobe");


	/**
	 * Holds the map key text returned by toString.
	 */
	String mInfo;
	private ModuleEnum(String info){
		mInfo = info;
	}

	/**
	 * Returns the key string, not the constant name. For example, IS_COMM_SIG prints as
	 * "is_common_sig", and CHN_CRYPT_ALG prints as "is_support_chn_crypt_alg".
	 */
	@Override
	public String toString(){
		return mInfo;
	}
}
