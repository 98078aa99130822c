package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SdkListener;

import java.util.List;

/**
 * Callbacks for an electronic cash balance query, including application selection.
 */
public interface OnGetEcBalanceListener extends SdkListener {

	/**
	 * 获取电子现金余额
	 */
	void onGetBalance(int resultCode, byte[] balance);

	/**
	 * 支持多应用选择
	 * @param aidList 应用列表
     * @param isFirstSelect
     *          是否为第一次选择
	 */
	void onSelApp(List aidList, boolean isFirstSelect);
}
