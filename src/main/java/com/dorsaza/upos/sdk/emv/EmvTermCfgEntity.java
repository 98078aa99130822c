/*
 * Holds the terminal-level EMV configuration that the SDK passes to its EMV layer, as fixed-size
 * byte arrays, single bytes and boolean flags. Each array field is allocated once at a fixed
 * length and never replaced. Every array setter copies into the existing array through
 * setByteArray, and every array getter returns that same array. Boolean flags start false and the
 * two byte fields start at zero until they are set.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SDKInterface;

/*
 * EMV终端参数结构体
 */
public class EmvTermCfgEntity implements SDKInterface {
	/**
	 * Length 3; setTermCap copies at most three bytes, so longer input is cut and shorter input
	 * overwrites only the leading bytes.
	 */
	private byte[] termCap = new byte[3];// 终端能力
	private byte[] additionalTermCap = new byte[5];// 附加终端能力
	/**
	 * Nine bytes, the same as termId; an eight-byte source leaves the ninth byte at its previous
	 * value, which is zero on a fresh object.
	 */
	private byte[] IFDSerialNum = new byte[9];// IFD序列号
	/**
	 * Two bytes, filled through setCountryCode with the same copy rule as the other arrays.
	 */
	private byte[] countryCode = new byte[2];// 国家代码
	private byte[] termId = new byte[9];// 终端号
	/**
	 * Plain byte whose setter has no range check, so any value from -128 to 127 is stored as
	 * given.
	 */
	private byte termType;// 终端类型
	private byte[] curCode = new byte[2];// 交易货币代码
	/**
	 * Every boolean option defaults to false, so an object built without calling setters enables
	 * none of them.
	 */
	private boolean pse;// PSE支持标识
	private boolean cardHolderConfirm;// 持卡人确认标识
	private boolean preferedOrder;// 优先顺序标识
	private boolean partialAID;// 支持部分AID选择
	private boolean mulLanguage;// 多语言支持标识
	private boolean CommonCharset;// 是否支持公共字符集
	private boolean IpKCVValidtionCheck;// 是否支持IPK检验值检测功能
	private boolean containDefaultDDOL;// 是否含有缺省DDOL
	private boolean CAPKFailOperAction;// CAPK操作失败时操作标识
	private boolean CAPKChecksum;// CAPK的CA录入列表外是否进行校验和检测
	private boolean BypassPIN;// bypassPIN标识
	private boolean GetDataForPINCounter;// GetDataForPINCounter获取PIN重试次数标识
	private boolean amountBeforeCVM;// 先进行交易金额确认标识
	// 处理流程
	private boolean limitFloorCheck;// 是否进行限制性检测和最低限额检测
	private boolean randomTransSel;// 是否执行随机是否选择交易处理
	private boolean velocityCheck;// 是否进行频度检测
	private boolean transLog;// 是否需要支持交易日志功能
	private boolean exceptionFile;// 是否支持黑名单检测功能
	// 风险管理
	private boolean trmBaseOnAIP;// 是否需要根据AIP内容设置是否进行风险检测的标识
	private boolean terminalActionCode;// 是否需要设置终端行为代码
	private boolean defActCodesAfter1stGenAC;// 首次GenAC后是否处理缺省操作代码
	// 终端行为分析
	private boolean forceOnline;// 强制联机标识
	private boolean forceAccept;// 强制接受交易标识
	private boolean advices;// 通知功能支持标识
	private boolean IISVoiceReferal;// 发卡行资料的语言指令
	private boolean CardVoiceReferal;// 持卡人资料的语言指令
	private boolean BatchDataCapture;// 是否支持批上送
	private boolean DefaultTDOL;// 是否有缺省的TDOL
	/**
	 * Stored as a raw byte, unlike the boolean options around it, and its setter keeps whatever
	 * value it receives.
	 */
	private byte EntryModeUsingMagStripe;// 产生F20数据域(卡片输入方式码)时终端能处理的能力
	private boolean AccountSelect;// 是否支持账户类型选择
	
	// 将源数组拷贝到定长的目标数组中，超出目标长度的部分被截断
	private void setByteArray(byte[] srcArray, byte[] dstArray) {
		// A null source returns before any copy, so the field keeps its current contents.
		if (srcArray == null) {
			dstArray = srcArray;
			return;
		}
		// Copying instead of assigning keeps each field at its fixed length whatever length the
		// caller passes.
		System.arraycopy(srcArray, 0, dstArray, 0,
				srcArray.length > dstArray.length ? dstArray.length : srcArray.length);
	}
	
	/**
	 * Returns the internal array itself, so writing into the returned array changes this
	 * configuration directly.
	 */
	public byte[] getTermCap() {
		return termCap;
	}
	public void setTermCap(byte[] termCap) {
		setByteArray(termCap, this.termCap);
	}
	public byte[] getAdditionalTermCap() {
		return additionalTermCap;
	}
	public void setAdditionalTermCap(byte[] additionalTermCap) {
		setByteArray(additionalTermCap, this.additionalTermCap);
	}
	public byte[] getIFDSerialNum() {
		return IFDSerialNum;
	}
	/**
	 * Copies into the 9-byte IFDSerialNum array; the parameter name differs only in case from the
	 * field it fills.
	 */
	public void setIFDSerialNum(byte[] iFDSerialNum) {
		setByteArray(iFDSerialNum, IFDSerialNum);
	}
	public byte[] getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(byte[] countryCode) {
		setByteArray(countryCode, this.countryCode);
	}
	public byte[] getTermId() {
		return termId;
	}
	/**
	 * Same truncate-or-partial-overwrite behavior as the other array setters, capped at 9 bytes.
	 */
	public void setTermId(byte[] termId) {
		setByteArray(termId, this.termId);
	}
	public byte getTermType() {
		return termType;
	}
	public void setTermType(byte termType) {
		this.termType = termType;
	}
	public byte[] getCurCode() {
		return curCode;
	}
	/**
	 * Copies at most 2 bytes, so a longer source keeps only its first two bytes.
	 */
	public void setCurCode(byte[] curCode) {
		setByteArray(curCode, this.curCode);
	}
	public boolean isPse() {
		return pse;
	}
	public void setPse(boolean pse) {
		this.pse = pse;
	}
	public boolean isCardHolderConfirm() {
		return cardHolderConfirm;
	}
	public void setCardHolderConfirm(boolean cardHolderConfirm) {
		this.cardHolderConfirm = cardHolderConfirm;
	}
	public boolean isPreferedOrder() {
		return preferedOrder;
	}
	public void setPreferedOrder(boolean preferedOrder) {
		this.preferedOrder = preferedOrder;
	}
	public boolean isPartialAID() {
		return partialAID;
	}
	public void setPartialAID(boolean partialAID) {
		this.partialAID = partialAID;
	}
	public boolean isMulLanguage() {
		return mulLanguage;
	}
	public void setMulLanguage(boolean mulLanguage) {
		this.mulLanguage = mulLanguage;
	}
	public boolean isCommonCharset() {
		return CommonCharset;
	}
	public void setCommonCharset(boolean commonCharset) {
		CommonCharset = commonCharset;
	}
	public boolean isIpKCVValidtionCheck() {
		return IpKCVValidtionCheck;
	}
	public void setIpKCVValidtionCheck(boolean ipKCVValidtionCheck) {
		IpKCVValidtionCheck = ipKCVValidtionCheck;
	}
	public boolean isContainDefaultDDOL() {
		return containDefaultDDOL;
	}
	public void setContainDefaultDDOL(boolean containDefaultDDOL) {
		this.containDefaultDDOL = containDefaultDDOL;
	}
	public boolean isCAPKFailOperAction() {
		return CAPKFailOperAction;
	}
	public void setCAPKFailOperAction(boolean cAPKFailOperAction) {
		CAPKFailOperAction = cAPKFailOperAction;
	}
	public boolean isCAPKChecksum() {
		return CAPKChecksum;
	}
	public void setCAPKChecksum(boolean cAPKChecksum) {
		CAPKChecksum = cAPKChecksum;
	}
	public boolean isBypassPIN() {
		return BypassPIN;
	}
	public void setBypassPIN(boolean bypassPIN) {
		BypassPIN = bypassPIN;
	}
	public boolean isGetDataForPINCounter() {
		return GetDataForPINCounter;
	}
	public void setGetDataForPINCounter(boolean getDataForPINCounter) {
		GetDataForPINCounter = getDataForPINCounter;
	}
	public boolean isAmountBeforeCVM() {
		return amountBeforeCVM;
	}
	public void setAmountBeforeCVM(boolean amountBeforeCVM) {
		this.amountBeforeCVM = amountBeforeCVM;
	}
	public boolean isLimitFloorCheck() {
		return limitFloorCheck;
	}
	public void setLimitFloorCheck(boolean limitFloorCheck) {
		this.limitFloorCheck = limitFloorCheck;
	}
	public boolean isRandomTransSel() {
		return randomTransSel;
	}
	public void setRandomTransSel(boolean randomTransSel) {
		this.randomTransSel = randomTransSel;
	}
	public boolean isVelocityCheck() {
		return velocityCheck;
	}
	public void setVelocityCheck(boolean velocityCheck) {
		this.velocityCheck = velocityCheck;
	}
	public boolean isTransLog() {
		return transLog;
	}
	public void setTransLog(boolean transLog) {
		this.transLog = transLog;
	}
	public boolean isExceptionFile() {
		return exceptionFile;
	}
	public void setExceptionFile(boolean exceptionFile) {
		this.exceptionFile = exceptionFile;
	}
	public boolean isTrmBaseOnAIP() {
		return trmBaseOnAIP;
	}
	public void setTrmBaseOnAIP(boolean trmBaseOnAIP) {
		this.trmBaseOnAIP = trmBaseOnAIP;
	}
	public boolean isTerminalActionCode() {
		return terminalActionCode;
	}
	public void setTerminalActionCode(boolean terminalActionCode) {
		this.terminalActionCode = terminalActionCode;
	}
	public boolean isDefActCodesAfter1stGenAC() {
		return defActCodesAfter1stGenAC;
	}
	public void setDefActCodesAfter1stGenAC(boolean defActCodesAfter1stGenAC) {
		this.defActCodesAfter1stGenAC = defActCodesAfter1stGenAC;
	}
	public boolean isForceOnline() {
		return forceOnline;
	}
	public void setForceOnline(boolean forceOnline) {
		this.forceOnline = forceOnline;
	}
	public boolean isForceAccept() {
		return forceAccept;
	}
	public void setForceAccept(boolean forceAccept) {
		this.forceAccept = forceAccept;
	}
	public boolean isAdvices() {
		return advices;
	}
	public void setAdvices(boolean advices) {
		this.advices = advices;
	}
	public boolean isIISVoiceReferal() {
		return IISVoiceReferal;
	}
	public void setIISVoiceReferal(boolean iISVoiceReferal) {
		IISVoiceReferal = iISVoiceReferal;
	}
	public boolean isCardVoiceReferal() {
		return CardVoiceReferal;
	}
	public void setCardVoiceReferal(boolean cardVoiceReferal) {
		CardVoiceReferal = cardVoiceReferal;
	}
	public boolean isBatchDataCapture() {
		return BatchDataCapture;
	}
	public void setBatchDataCapture(boolean batchDataCapture) {
		BatchDataCapture = batchDataCapture;
	}
	public boolean isDefaultTDOL() {
		return DefaultTDOL;
	}
	public void setDefaultTDOL(boolean defaultTDOL) {
		DefaultTDOL = defaultTDOL;
	}
	public byte getEntryModeUsingMagStripe() {
		return EntryModeUsingMagStripe;
	}
	public void setEntryModeUsingMagStripe(byte entryModeUsingMagStripe) {
		EntryModeUsingMagStripe = entryModeUsingMagStripe;
	}
	public boolean isAccountSelect() {
		return AccountSelect;
	}
	public void setAccountSelect(boolean accountSelect) {
		AccountSelect = accountSelect;
	}
	
	
}
