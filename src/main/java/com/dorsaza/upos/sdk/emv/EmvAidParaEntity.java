/*
 * Holds one AID's terminal parameter set as a mix of single bytes, ints and fixed-size byte
 * buffers. Every array setter goes through setByteArray, which copies into the buffer allocated at
 * construction instead of replacing it, so each field keeps its declared size. Array getters
 * return those same buffers. The lengths of the AID, DDOL and TDOL are kept in separate fields
 * that callers must set themselves, since the array setters never update them.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SDKInterface;

public class EmvAidParaEntity implements SDKInterface {
	/**
	 * A 16-byte buffer for the AID. setAID copies into it but leaves AID_Length alone, so after
	 * setting a 7-byte AID the caller must also call setAID_Length(7).
	 */
	private byte[] AID = new byte[16]; /*the AID*/
	private int AID_Length; /*param 2:aid length 5-16*/
	private byte AppSelIndicator;/*param 3:Application SelectionIndicator*/ 
	/**
	 * setTerminalPriority stores whatever byte it is given; nothing in this class checks the
	 * 0x00-0x0F range. Java bytes are signed, so 0x80 reads back as -128.
	 */
	private byte TerminalPriority;/*param 4:Terminal application priority
								   * value is between 0x00-0x0F*/
	private byte MaxTargetDomestic;/*param 5:Maximum  Target Percentage to be used 
								    * for Biased Random Selection*/
	private byte TargetPercentageDomestic;/*param 6:Target Percentage to be used
										   * for Random Selection*/
	private byte[] TFL_Domestic = new byte[4];/*param 7:Floor Limit(4 Bytes)*/
	private byte[] ThresholdValueDomestic = new byte[4];/*param 8: Threshold Value for Biased Random Selection(4 Bytes)*/
	private byte MaxTargetPercentageInt;/*param 9:Maximum  Target Percentage to 
										 * be used for Biased Random Selection*/
	private byte TargetPercentageInt; /*param 10:Target Percentage to be used 
									   * for Random Selection */
	private byte[] TFL_International = new byte[4];/*param 11:Floor Limit(4 Bytes)*/
	private byte[] ThresholdValueInt = new byte[4];/*param 12: Threshold Value for Biased Random Selection(4 Bytes)*/
	private byte[] TermAppVer = new byte[4];/*param 13:Application VersionNumber*/
	private byte[] MerCateCode = new byte[2];/*param 14:Merchant Category Code(2 Bytes)*/
	private byte TransCateCode;/*param 15:Transaction Category Code*/
	private byte[] TrnCurrencyCode = new byte[2];/*param 16:Transaction Currency Code(2 Bytes)*/
	private byte[] TermCountryCode = new byte[2];/*param 17:Terminal Country Code(2 Bytes)*/
	private byte[] TAC_Default = new byte[5];/*param 18:Terminal Action Code- Default,payment system defines TAC*/
	private byte[] TAC_Denial = new byte[5];/*param 19:Terminal Action Code- Denial*/
	private byte[] TAC_Online = new byte[5];/*param 20:Terminal Action Code- Online*/
	/**
	 * A 20-byte buffer whose count of meaningful bytes is kept in DDOL_Length, a byte field, while
	 * TDOL's count below is an int.
	 */
	private byte[] DDOL = new byte[20];
	private byte DDOL_Length;/*param 22: DDOL Length.*/
	private byte[] TDOL = new byte[20];
	private int TDOL_Length;/*param 24: TDOL Length.*/
	private byte TrnCurrencyExp;/*param 25: Transaction Currency Exponent.*/
	/**
	 * Six bytes, like the three RF limit buffers below it. A shorter source fills only the leading
	 * bytes.
	 */
	private byte[] EC_TFL = new byte[6]; /*param 26: Terminal Repetitive Floor Limit:9F7B*/
	private byte TermType; /*param 27:Terminal Type*/
	private byte[] TermCap = new byte[3];
	private byte[] AddTermCap = new byte[5];
	private byte[] RFOfflineLimit = new byte[6];
	private byte[] RFTransLimit = new byte[6];
	private byte[] RFCVMLimit = new byte[6];
	private byte[] TransProp = new byte[4];
	private byte StatusCheck;
	private byte[] AcquirerID = new byte[6];/*param 35: acquirer id*/
	
	/**
	 * Copies as many bytes as both arrays can hold into the existing target buffer, so the field's
	 * reference and length never change. Any target bytes past the copied count keep their earlier
	 * values. For example, setting a 4-byte TFL_Domestic and then a 2-byte one leaves bytes 2 and
	 * 3 from the first call.
	 */
	private void setByteArray(byte[] copyFrom, byte[] copyTo) {
		if (copyFrom == null) {
			copyTo = copyFrom;
		} else {
			// Copies min(source, target) bytes, which keeps arraycopy in bounds either way. A
			// 20-byte array passed to setAID copies only the first 16 bytes. A 3-byte array passed
			// to setTermCap copies all 3.
			System.arraycopy(copyFrom, 0, copyTo, 0, copyFrom.length > copyTo.length ? copyTo.length : copyFrom.length);
		}
	}
	
	/**
	 * Returns the internal buffer itself, so a caller that writes into the returned array changes
	 * this entity directly. The same holds for every array getter here.
	 */
	public byte[] getAID() {
		return AID;
	}
	public void setAID(byte[] aID) {
		setByteArray(aID, AID);
	}
	public int getAID_Length() {
		return AID_Length;
	}
	/**
	 * Stored as given. It is not checked against the 5-16 range in the field comment or against
	 * the 16-byte AID buffer.
	 */
	public void setAID_Length(int aID_Length) {
		AID_Length = aID_Length;
	}
	public byte getAppSelIndicator() {
		return AppSelIndicator;
	}
	public void setAppSelIndicator(byte appSelIndicator) {
		AppSelIndicator = appSelIndicator;
	}
	public byte getTerminalPriority() {
		return TerminalPriority;
	}
	public void setTerminalPriority(byte terminalPriority) {
		TerminalPriority = terminalPriority;
	}
	public byte getMaxTargetDomestic() {
		return MaxTargetDomestic;
	}
	public void setMaxTargetDomestic(byte maxTargetDomestic) {
		MaxTargetDomestic = maxTargetDomestic;
	}
	public byte getTargetPercentageDomestic() {
		return TargetPercentageDomestic;
	}
	public void setTargetPercentageDomestic(byte targetPercentageDomestic) {
		TargetPercentageDomestic = targetPercentageDomestic;
	}
	public byte[] getTFL_Domestic() {
		return TFL_Domestic;
	}
	public void setTFL_Domestic(byte[] tFL_Domestic) {
		setByteArray(tFL_Domestic, TFL_Domestic);
	}
	public byte[] getThresholdValueDomestic() {
		return ThresholdValueDomestic;
	}
	public void setThresholdValueDomestic(byte[] thresholdValueDomestic) {
		setByteArray(thresholdValueDomestic, ThresholdValueDomestic);
	}
	public byte getMaxTargetPercentageInt() {
		return MaxTargetPercentageInt;
	}
	public void setMaxTargetPercentageInt(byte maxTargetPercentageInt) {
		MaxTargetPercentageInt = maxTargetPercentageInt;
	}
	public byte getTargetPercentageInt() {
		return TargetPercentageInt;
	}
	public void setTargetPercentageInt(byte targetPercentageInt) {
		TargetPercentageInt = targetPercentageInt;
	}
	public byte[] getTFL_International() {
		return TFL_International;
	}
	public void setTFL_International(byte[] tFL_International) {
		setByteArray(tFL_International, TFL_International);
	}
	public byte[] getThresholdValueInt() {
		return ThresholdValueInt;
	}
	public void setThresholdValueInt(byte[] thresholdValueInt) {
		setByteArray(thresholdValueInt, ThresholdValueInt);
	}
	public byte[] getTermAppVer() {
		return TermAppVer;
	}
	public void setTermAppVer(byte[] termAppVer) {
		setByteArray(termAppVer, TermAppVer);
	}
	public byte[] getMerCateCode() {
		return MerCateCode;
	}
	public void setMerCateCode(byte[] merCateCode) {
		setByteArray(merCateCode, MerCateCode);
	}
	public byte getTransCateCode() {
		return TransCateCode;
	}
	public void setTransCateCode(byte transCateCode) {
		TransCateCode = transCateCode;
	}
	public byte[] getTrnCurrencyCode() {
		return TrnCurrencyCode;
	}
	public void setTrnCurrencyCode(byte[] trnCurrencyCode) {
		setByteArray(trnCurrencyCode, TrnCurrencyCode);
	}
	public byte[] getTermCountryCode() {
		return TermCountryCode;
	}
	public void setTermCountryCode(byte[] termCountryCode) {
		setByteArray(termCountryCode, TermCountryCode);
	}
	public byte[] getTAC_Default() {
		return TAC_Default;
	}
	public void setTAC_Default(byte[] tAC_Default) {
		setByteArray(tAC_Default, TAC_Default);
	}
	public byte[] getTAC_Denial() {
		return TAC_Denial;
	}
	public void setTAC_Denial(byte[] tAC_Denial) {
		setByteArray(tAC_Denial, TAC_Denial);
	}
	public byte[] getTAC_Online() {
		return TAC_Online;
	}
	public void setTAC_Online(byte[] tAC_Online) {
		setByteArray(tAC_Online, TAC_Online);
	}
	public byte[] getDDOL() {
		return DDOL;
	}
	/**
	 * Input longer than 20 bytes is cut to 20. A shorter input overwrites only its own length, so
	 * DDOL_Length should be set to match.
	 */
	public void setDDOL(byte[] dDOL) {
		setByteArray(dDOL, DDOL);
	}
	public byte getDDOL_Length() {
		return DDOL_Length;
	}
	/**
	 * Being a byte, any length above 127 reads back as negative. The 20-byte buffer keeps
	 * meaningful lengths well below that.
	 */
	public void setDDOL_Length(byte dDOL_Length) {
		DDOL_Length = dDOL_Length;
	}
	public byte[] getTDOL() {
		return TDOL;
	}
	public void setTDOL(byte[] tDOL) {
		setByteArray(tDOL, TDOL);
	}
	public int getTDOL_Length() {
		return TDOL_Length;
	}
	/**
	 * Kept as an int, unlike DDOL_Length. Nothing ties it to the 20-byte TDOL buffer.
	 */
	public void setTDOL_Length(int tDOL_Length) {
		TDOL_Length = tDOL_Length;
	}
	public byte getTrnCurrencyExp() {
		return TrnCurrencyExp;
	}
	public void setTrnCurrencyExp(byte trnCurrencyExp) {
		TrnCurrencyExp = trnCurrencyExp;
	}
	public byte[] getEC_TFL() {
		return EC_TFL;
	}
	public void setEC_TFL(byte[] eC_TFL) {
		setByteArray(eC_TFL, EC_TFL);
	}
	public byte getTermType() {
		return TermType;
	}
	public void setTermType(byte termType) {
		TermType = termType;
	}
	public byte[] getTermCap() {
		return TermCap;
	}
	public void setTermCap(byte[] termCap) {
		setByteArray(termCap, TermCap);
	}
	public byte[] getAddTermCap() {
		return AddTermCap;
	}
	public void setAddTermCap(byte[] addTermCap) {
		setByteArray(addTermCap, AddTermCap);
	}
	public byte[] getRFOfflineLimit() {
		return RFOfflineLimit;
	}
	public void setRFOfflineLimit(byte[] rFOfflineLimit) {
		setByteArray(rFOfflineLimit, RFOfflineLimit);
	}
	public byte[] getRFTransLimit() {
		return RFTransLimit;
	}
	public void setRFTransLimit(byte[] rFTransLimit) {
		setByteArray(rFTransLimit, RFTransLimit);
	}
	public byte[] getRFCVMLimit() {
		return RFCVMLimit;
	}
	public void setRFCVMLimit(byte[] rFCVMLimit) {
		setByteArray(rFCVMLimit, RFCVMLimit);
	}
	public byte[] getTransProp() {
		return TransProp;
	}
	public void setTransProp(byte[] transProp) {
		setByteArray(transProp, TransProp);
	}
	public byte getStatusCheck() {
		return StatusCheck;
	}
	public void setStatusCheck(byte statusCheck) {
		StatusCheck = statusCheck;
	}
	public byte[] getAcquirerID() {
		return AcquirerID;
	}
	/**
	 * Copies into the 6-byte AcquirerID buffer, with the same truncation and leftover-byte
	 * behaviour as the other array setters.
	 */
	public void setAcquirerID(byte[] acquirerID) {
		setByteArray(acquirerID, AcquirerID);
	}
	
}
