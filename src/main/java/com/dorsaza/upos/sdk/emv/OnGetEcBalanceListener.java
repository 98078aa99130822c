package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.ListenerInterface;

/**
 * retCode 0 means success, and any other value is a failure.
 */
public interface OnGetEcBalanceListener extends ListenerInterface {
	/**
	 * 获取电子现金余额
	 * @param retCode 0-成功，其他-失败
	 * @param ecBalance 电子现金余额（字符"0123456789"），电子现金余额为2进制值，根据实际需要
	 * 从该数据域取一部分数据作为最终结果
	 */
	void onGetBalance(int retCode, byte[] ecBalance);
}
