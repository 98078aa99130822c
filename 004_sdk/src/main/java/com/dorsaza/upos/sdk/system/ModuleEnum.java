/*
 * Lists the device and service properties that can be queried, each constant holding the lowercase
 * key that toString returns in place of the constant name.
 */
package com.dorsaza.upos.sdk.system;

import com.dorsaza.upos.sdk.SDKInterface;

public enum ModuleEnum implements SDKInterface {

	VENDOR("vendor"),
	MODEL("model"),
	OS_VER("os_ver"),
	SN("sn"),
	SERVICE_VER("service_ver"),
	SDK_VER("sdk_ver"),
	IS_COMM_SIG("is_common_sig"),
	TID_SN("tid_sn"),
    CHN_CRYPT_ALG("is_support_chn_crypt_alg"),
	IS_SUPPORT_SCRIPT_PRINT("is_support_script_print"),
	IS_SUPPORT_RF_SPEEDUP("is_support_rf_speedup"),
	IS_SUPPORT_SCAN_OPTIMIZE("is_support_scan_optimize");

	String mInfo;
	
	ModuleEnum(String info) {
		mInfo = info;
	}

	@Override
	public String toString() {
		return mInfo;
	}
}
