/*
 * Carries the per-transaction parameters handed to the EMV layer: flow type, amounts, date and
 * time, merchant and terminal identifiers, and PIN and key options. Most setters store the value
 * as given. Only the two amount setters change their input, left-padding it with zeros to 12
 * characters. pinpadType, mOrderNo and mRandVal start with non-null defaults, while the other
 * object fields stay null until set.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.pinpad.PinPadTypeEnum;

/**
 * 传入给EMV层的交易参数
 *
 */
public class EmvTransDataEntity implements SDKInterface {
	private EmvTransFlowEnum procType;
	private String posSer;// 流水号
	private String transAmt;// 交易金额
	private String cashbackAmt;// 返现金额
	private String transDate;// 交易日期
	private String transTime;// 交易时间
	private String merName;
	private String merId;
	private String termId;
	private byte b9C;// 交易类型
	private boolean isSupportEC;// 是否进行电子现金流程
	private boolean isNeedPan;// 是否需要卡号
	private EmvChannelTypeEnum channelType;//通道类型
	/**
	 * setSupportPinLen stores this array by reference, so later changes to the caller's array show
	 * through getSupportPinLen.
	 */
	private int[] supportPinLen;//支持的PIN密码的长度
	/**
	 * Defaults to the built-in PIN pad, so a caller that never calls setPinpadType still gets
	 * INNER; passing null to the setter replaces it with null.
	 */
	private PinPadTypeEnum pinpadType = PinPadTypeEnum.INNER;//要使用的pinpad设备，默认为内置PINPad
	private int mKeyIdx;//qPBOC密钥索引
	private boolean isQpbocForceLine;//qPBOC是否只支持联机交易
	/**
	 * Starts as an empty string rather than null, as does mRandVal, though setOrderNo and
	 * setRandVal store null if given it.
	 */
	private String mOrderNo="";//订单号
	private String mRandVal="";//随机密钥
	private boolean isSupportChineseCryptAlg;//是否支持中国加密算法
	private int mPinAlgMode;
	private String mRequiredtlvs;
	
	public PinPadTypeEnum getPinpadType() {
		return pinpadType;
	}

	public void setPinpadType(PinPadTypeEnum pinpadType) {
		this.pinpadType = pinpadType;
	}
	
	public int[] getSupportPinLen() {
		return supportPinLen;
	}

	public void setSupportPinLen(int[] supportPinLen) {
		this.supportPinLen = supportPinLen;
	}

	public EmvTransFlowEnum getProcType() {
		return procType;
	}

	public void setProcType(EmvTransFlowEnum procType) {
		this.procType = procType;
	}

	public String getPosSer() {
		return posSer;
	}

	public void setPosSer(String posSer) {
		this.posSer = posSer;
	}

	public String getTransAmt() {
		return transAmt;
	}

	/**
	 * Left-pads with '0' to exactly 12 characters when the input is shorter. For example, "1500"
	 * has length 4, so rem is 8 and the stored value is "000000001500". Input of 12 or more
	 * characters is stored unchanged and never trimmed, and null is stored as null.
	 */
	public void setTransAmt(String transAmt) {
		if (transAmt != null && transAmt.length() < 12) {
			StringBuilder strBuf = new StringBuilder();
			int rem = 12 - transAmt.length();
			while (rem > 0) {
				strBuf.append('0');
				rem--;
			}
			
			// Concatenation turns the StringBuilder into its run of zeros before appending the
			// original digits.
			transAmt = strBuf + transAmt;
		}
		this.transAmt = transAmt;
	}

	public String getCashbackAmt() {
		return cashbackAmt;
	}

	/**
	 * Same 12-character zero padding as setTransAmt; for example, "50" becomes "000000000050".
	 */
	public void setCashbackAmt(String cashbackAmt) {
		if (cashbackAmt != null && cashbackAmt.length() < 12) {
			StringBuilder strBuf = new StringBuilder();
			int rem = 12 - cashbackAmt.length();
			while (rem > 0) {
				strBuf.append('0');
				rem--;
			}
			
			cashbackAmt = strBuf + cashbackAmt;
		}
		this.cashbackAmt = cashbackAmt;
	}

	public String getTransDate() {
		return transDate;
	}

	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}

	public String getTransTime() {
		return transTime;
	}

	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public String getMerId() {
		return merId;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public String getTermId() {
		return termId;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public byte getB9C() {
		return b9C;
	}

	public void setB9C(byte b9c) {
		b9C = b9c;
	}

	public boolean isSupportEC() {
		return isSupportEC;
	}

	public void setSupportEC(boolean isSupportEC) {
		this.isSupportEC = isSupportEC;
	}

	public boolean isNeedPan() {
		return isNeedPan;
	}

	public void setNeedPan(boolean isNeedPan) {
		this.isNeedPan = isNeedPan;
	}
	
	public EmvChannelTypeEnum getChannelType() {
		return channelType;
	}
	
	public void setChannelType(EmvChannelTypeEnum channelType) {
		this.channelType = channelType;
	}

	public int getmKeyIdx() {
		return mKeyIdx;
	}

	public void setmKeyIdx(int mKeyIdx) {
		this.mKeyIdx = mKeyIdx;
	}
	
	public boolean isQpbocForceLine() {
		return isQpbocForceLine;
	}

	public void setQpbocForceLine(boolean isQpbocForceLine) {
		this.isQpbocForceLine = isQpbocForceLine;
	}

	public String getOrderNo() {
		return mOrderNo;
	}

	public void setOrderNo(String orderno) {
		this.mOrderNo = orderno;
	}

	public String getRandVal() {
		return mRandVal;
	}

	public void setRandVal(String randVal) {
		this.mRandVal = randVal;
	}
	
	public boolean isSupportChineseCryptAlg() {
		return isSupportChineseCryptAlg;
	}

	/**
	 * The setter name includes "Is" while the getter is isSupportChineseCryptAlg, and both use the
	 * same field.
	 */
	public void setIsSupportChineseCryptAlg(boolean isSupportChineseCrypt) {
		this.isSupportChineseCryptAlg = isSupportChineseCrypt;
	}
	
	public int getPinAlgMode() {
		return mPinAlgMode;
	}
	
	public void setPinAlgMode(int pinAlgMode) {
		mPinAlgMode = pinAlgMode;
	}

	public String getRequiredtlvs() {
		return mRequiredtlvs;
	}

	public void setRequiredtlvs(String requiredtlvs) {
		mRequiredtlvs = requiredtlvs;
	}
	
}
