package com.dorsaza.upos.sdk.system;

import android.os.Bundle;

import com.dorsaza.upos.sdk.SdkListener;

/**
 * 安装APP回调。
 */
public interface OnInstallAppListenerImpl extends SdkListener {
	/**
	 * 安装APP完成回调。
	 * @param result 安装结果。
	 */
	void onInstallAppResult(int result, Bundle bundle);
}
