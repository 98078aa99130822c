package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SdkListener;

import java.util.List;

public interface OnGetEmvCardLogListener extends SdkListener {

	/**
	 * 支持多应用选择
	 * @param aidList 应用列表
     * @param isFirstSelect
     *          是否为第一次选择
	 */
	void onSelApp(List aidList, boolean isFirstSelect);

	/**
	 * Delivers the card log list together with its result code.
	 */
	void onCardLog(int resultCode, List cardLogList);
}
