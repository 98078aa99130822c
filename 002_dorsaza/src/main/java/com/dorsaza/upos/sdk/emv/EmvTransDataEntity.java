/*
 * Carries the per-transaction input for an EMV run: flow choice, serial, amounts, date and time,
 * merchant and terminal identifiers, and PIN pad, channel, key index and algorithm settings.
 * Nearly every setter stores its value as given; the two amount setters are the exception and
 * left-pad shorter strings with zeros to twelve characters. The constructor fixes a few defaults
 * and leaves the rest at Java's zero, false or null.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.CardReaderBase;
import com.dorsaza.upos.sdk.pinpad.PinPadTypeEnum;

public class EmvTransDataEntity implements CardReaderBase {

	private EmvTransFlowEnum procType;//流程选择
	
	private String posSer;//终端流水
	private String transAmt;//交易金额
	private String cashbackAmt;//现金金额
	
	private String transDate;//交易日期
	private String transTime;//交易时间
	private String merName;//商户名
	private String merId;//商户号
	private String termId;//终端号
	
	private byte b9c;
	/*是否支持电子现金*/
	private boolean supportEC;
	/** 电子现金查询时是否要pan*/
	private boolean needPan;
	/***渠道类型**/
	private EmvChannelTypeEnum channelType;
	/***密码键盘类型**/
	private PinPadTypeEnum pinpadType;
	private int[] supportPinLen;
	private int keyIdx;
	/**Q卡是否需要使用强制的银行卡流程**/
	private boolean qpbocForceLine;
	private String orderNo;
	private String randVal;
	private boolean supportChineseCryptAlg;
	private int pinAlgMode;
    private String common;
    
	/**
	 * Defaults are the inner PIN pad, supportChineseCryptAlg and needPan false, and orderNo and
	 * randVal as empty strings; procType, channelType, supportPinLen and the other string fields
	 * stay null until set.
	 */
	public EmvTransDataEntity() {		
		super();
		this.pinpadType = PinPadTypeEnum.INNER;
		this.supportChineseCryptAlg = false;
		this.orderNo = "";
		this.randVal = "";
		this.needPan = false;
	}
	
	public PinPadTypeEnum getPinpadType() {
		return pinpadType;
	}


	public void setPinpadType(PinPadTypeEnum pinpadType) {
		this.pinpadType = pinpadType;
	}


	public int[] getSupportPinLen() {
		return supportPinLen;
	}


	/**
	 * The array is stored by reference, not copied, so later edits by the caller show up here.
	 */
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


	public void setTransAmt(String transAmt) {
		//左补0至12位定长
		if((transAmt != null) && (transAmt.length() < 12)) {
			// len is the count of zeros to add: for "1500" it is 8, giving "000000001500".
			int len = 12-transAmt.length();
			StringBuilder sb = new StringBuilder();
			while(len > 0) {
				sb.append('0');
				len--;
			} 
			
			// No digit check is made; whatever characters were passed are kept after the zeros.
			transAmt = sb + transAmt;
		}
		this.transAmt = transAmt;
	}


	public String getCashbackAmt() {
		return cashbackAmt;
	}


	public void setCashbackAmt(String cashbackAmt) {
		// Same twelve-character zero padding as setTransAmt; for example "50" becomes
		// "000000000050".
		if((cashbackAmt != null) && (cashbackAmt.length() < 12)) {
			int len = 12-cashbackAmt.length();
			StringBuilder sb = new StringBuilder();
			while(len > 0) {
				sb.append('0');
				len--;
			} 
			
			cashbackAmt = sb + cashbackAmt;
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
		return b9c;
	}


	public void setB9C(byte b9c) {
		this.b9c = b9c;
	}


	public boolean isSupportEC() {
		return supportEC;
	}


	public void setSupportEC(boolean supportEC) {
		this.supportEC = supportEC;
	}


	public boolean isNeedPan() {
		return needPan;
	}


	public void setNeedPan(boolean needPan) {
		this.needPan = needPan;
	}


	public EmvChannelTypeEnum getChannelType() {
		return channelType;
	}


	public void setChannelType(EmvChannelTypeEnum channelType) {
		this.channelType = channelType;
	}


	public int getmKeyIdx() {
		return keyIdx;
	}


	/**
	 * The getter and setter use the name mKeyIdx, while the field itself is keyIdx.
	 */
	public void setmKeyIdx(int keyIdx) {
		this.keyIdx = keyIdx;
	}


	public boolean isQpbocForceLine() {
		return qpbocForceLine;
	}


	public void setQpbocForceLine(boolean qpbocForceLine) {
		this.qpbocForceLine = qpbocForceLine;
	}


	public String getOrderNo() {
		return orderNo;
	}


	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}


	public String getRandVal() {
		return randVal;
	}


	public void setRandVal(String randVal) {
		this.randVal = randVal;
	}


	public boolean isSupportChineseCryptAlg() {
		return supportChineseCryptAlg;
	}


	public void setIsSupportChineseCryptAlg(boolean supportChineseCryptAlg) {
		this.supportChineseCryptAlg = supportChineseCryptAlg;
	}


	public int getPinAlgMode() {
		return pinAlgMode;
	}


	public void setPinAlgMode(int pinAlgMode) {
		this.pinAlgMode = pinAlgMode;
	}


	public String getCommon() {
		return common;
	}


	public void setCommon(String common) {
		this.common = common;
	}
}
