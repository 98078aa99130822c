package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.ListenerInterface;

import java.util.List;

/**
 * EMV 处理 回调 表
 *
 */
public interface OnEmvProcListener extends ListenerInterface {
	/**
	 * 应用选择
	 * 
	 * @param appNameList
	 * @param isFirstSelect
	 */
	void onSelApp(List<String> appNameList, boolean isFirstSelect);

	/**
	 * 交易卡号确认
	 * 
	 * @param cardNo
	 *            交易卡号
	 */
	void onConfirmCardNo(String cardNo);

	/**
	 * pin输入接口
	 * 
	 * @param isOnlinePin
	 *            是否在线PIN
	 * @param tryCounter
	 *            重试次数
	 */
	void onCardHolderInputPin(boolean isOnlinePin, int tryCounter);

	/**
	 * 按键接口
	 * 
	 * @param byKey
	 *            按下的键值
	 */
	void onPinPress(byte byKey);

	/**
	 * 证件验证
	 * 
	 * @param cHeadMesg
	 * @param psCtlsCardNo
	 */
	void onCertVerify(String cHeadMesg, String psCtlsCardNo);

	/**
	 * 联机处理
	 * 
	 * @param entity
	 *            请求数据
	 */
	void onOnlineProc(EMVOnlineRequestEntity entity);

	/**
	 * 交易完成
	 * 
	 * @param retCode
	 *            交易结果
	 * @param entity
	 *            交易完成数据
	 */
	void onFinish(int retCode, EmvProcessResultEntity entity);
	
	/**
	 * 设置AID参数
	 * @param psAidList
	 */
	void onSetAIDParameter(String psAidList);

	/**
	 * 设置CA公钥参数
	 * @param rid
	 * @param ucIndex
	 * @param nRidKeyType
	 */
	void onSetCAPubkey(String rid, int ucIndex, EmvAlgorithmTypeEnum nRidKeyType);
	
	/**
	 * 终端管理风险设置
	 */
	void onTRiskManage(String psPanLen, String psPanBcd);

}
