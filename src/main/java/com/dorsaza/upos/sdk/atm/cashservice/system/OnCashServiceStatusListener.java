/*
 * Callback contract through which the cash service reports connection, open-connection and
 * initialization status as integer codes.
 */
package com.dorsaza.upos.sdk.atm.cashservice.system;

import com.dorsaza.upos.sdk.ListenerInterface;

public interface OnCashServiceStatusListener extends ListenerInterface{
	//服务连接状态：0 已连接，1 已断开或绑定失败
	void onStatus(int status);
	//打开连接状态
	void onOpenContentStatus(int status);
	//初始化状态
	void onInitStatus(int status);
}
