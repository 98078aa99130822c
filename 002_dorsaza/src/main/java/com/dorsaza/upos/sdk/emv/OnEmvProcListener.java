package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SdkListener;

import java.util.List;

/**
 * Callbacks raised while EMV processing runs. MainThreadEmvListener wraps an implementation of
 * this interface and posts every call to the Android main thread. A wrapped listener can therefore
 * update the UI directly from any callback.
 */
public interface OnEmvProcListener extends SdkListener {

	/**
	 * 支持多应用选择
	 * 
	 * @param aidList
	 *            应用列表
     * @param isFirstSelect
     *            是否为第一次选择
	 */
	void onSelApp(List aidList, boolean isFirstSelect);

	/**
	 * 输入卡号确认
	 * 
	 * @param pan
	 */
	void onConfirmCardNo(String pan);

	/**
	 * 持卡人输入pin
	 */
	void onCardHolderInputPin(boolean isOnlinePin, int retryCount);

	/**
	 * 按下密码键盘其中一个键的通知
	 */
	void onPinPress(byte keyValue);

	/**
	 * 证书验证回调方法，当交易过程需要验证证书的时候会被回调。
	 * 
	 * @param certType
	 *            证书类型
	 * @param certInfo
	 *            证书信息
	 */
	void onCertVerify(String certType, String certInfo);

	/**
	 * 联机处理请求
	 */
	void onOnlineProc(EMVOnlineRequestEntity requestEntity);

	/**
	 * EMV流程执行完毕
	 */
	void onFinish(int retCode, EmvProcessResultEntity procResult);

	/**
	 * 需要设置AID参数执行该回调方法
	 */
	void onSetAIDParameter(String aid);

	/**
	 * 需要设置CA公钥执行该回调方法
	 */
	void onSetCAPubkey(String rid, int index, EmvAlgorithmTypeEnum type);

	/**
	 * 风险管理
	 * @param phase
	 *            风险管理中的第一或第二阶段(start or end)
	 * @param state
	 *            保存风险管理中的自定义状态及相关信息
	 */
	void onTRiskManage(String phase, String state);
}
