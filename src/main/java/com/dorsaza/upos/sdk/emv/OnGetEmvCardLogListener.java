package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.ListenerInterface;

import java.util.List;

/**
 * onSelApp has the same signature as in OnEmvProcListener, so one class can implement both.
 */
public interface OnGetEmvCardLogListener extends ListenerInterface {
	
	/**
	 * 应用选择
	 * 
	 * @param appNameList
	 * @param isFirstSelect
	 */
	void onSelApp(List<String> appNameList, boolean isFirstSelect);
	
	/**
	 * 获取电子现金交易日志
	 * @param retCode 0-成功，其他-失败
	 * @param emvCardLogEntityList 交易日志列表
	 */
	void onCardLog(int retCode, List<EmvCardLogEntity> emvCardLogEntityList);
	
}
