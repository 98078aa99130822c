/*
 * Holds one parameter set as plain fields with getters and setters, and moves it across binder
 * calls: writeToParcel writes all 35 fields, and CREATOR's createFromParcel reads them back into a
 * new instance in the same sequence. Each length field is stored apart from its array, and nothing
 * here keeps the two in agreement. Instances go out through EmvHandler calls such as
 * setAidParaList and onSetAIDParameterResponse, and come back from getAidParaList.
 */
package com.dorsaza.upos.uapi.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One AID's parameters as the device service's EMV kernel takes and gives them (the service side of
 * EmvAidParaEntity). Byte arrays are kept as given. It crosses to the service as a parcel of its
 * fields in the order of declaration.
 */
public class EmvAidPara implements Parcelable {
	/**
	 * CREATOR is the public static field that the Parcelable contract requires.
	 * createTypedArrayList in EmvHandler$Stub$Proxy.getAidParaList uses it to rebuild each list
	 * element.
	 */
	public static final Parcelable.Creator<EmvAidPara> CREATOR = new Parcelable.Creator<EmvAidPara>() {
		public EmvAidPara createFromParcel(Parcel in) {
			// Each read must mirror the write at the same position in writeToParcel, with the same
			// type; a mismatch misreads every later field.
			EmvAidPara para = new EmvAidPara();
			// createByteArray gives null when the writer passed a null array, so a null AID comes
			// back as null.
			para.AID = in.createByteArray();
			// AID_Length crosses as a full int, while DDOL_Length below crosses as one byte, so
			// each read type must stay matched to its field's declared type.
			para.AID_Length = in.readInt();
			// Single bytes are read as signed Java bytes, so values 128 to 255 come back negative
			// (0x80 reads as -128); masking with 0xFF recovers 0 to 255.
			para.AppSelIndicator = in.readByte();
			para.TerminalPriority = in.readByte();
			para.MaxTargetDomestic = in.readByte();
			para.TargetPercentageDomestic = in.readByte();
			para.TFL_Domestic = in.createByteArray();
			para.ThresholdValueDomestic = in.createByteArray();
			para.MaxTargetPercentageInt = in.readByte();
			para.TargetPercentageInt = in.readByte();
			para.TFL_International = in.createByteArray();
			para.ThresholdValueInt = in.createByteArray();
			para.TermAppVer = in.createByteArray();
			para.MerCateCode = in.createByteArray();
			para.TransCateCode = in.readByte();
			para.TrnCurrencyCode = in.createByteArray();
			para.TermCountryCode = in.createByteArray();
			para.TAC_Default = in.createByteArray();
			para.TAC_Denial = in.createByteArray();
			para.TAC_Online = in.createByteArray();
			para.DDOL = in.createByteArray();
			// DDOL_Length is the only length kept as a byte, so a length of 200 set as (byte) 200
			// returns -56 from getDDOL_Length.
			para.DDOL_Length = in.readByte();
			para.TDOL = in.createByteArray();
			para.TDOL_Length = in.readInt();
			para.TrnCurrencyExp = in.readByte();
			para.EC_TFL = in.createByteArray();
			para.TermType = in.readByte();
			para.TermCap = in.createByteArray();
			para.AddTermCap = in.createByteArray();
			para.RFOfflineLimit = in.createByteArray();
			para.RFTransLimit = in.createByteArray();
			para.RFCVMLimit = in.createByteArray();
			para.TransProp = in.createByteArray();
			para.StatusCheck = in.readByte();
			para.AcquirerID = in.createByteArray();
			return para;
		}

		// The framework uses this to size arrays of this type before filling them; the elements
		// start null.
		public EmvAidPara[] newArray(int size) {
			return new EmvAidPara[size];
		}
	};


	private byte[] AID;
	private int AID_Length;
	private byte AppSelIndicator;
	private byte TerminalPriority;
	private byte MaxTargetDomestic;
	private byte TargetPercentageDomestic;
	/**
	 * Unlike EmvCapk's arrays, this array and the other byte-array fields have no fixed width, so
	 * whatever length the caller sets is what crosses.
	 */
	private byte[] TFL_Domestic;
	private byte[] ThresholdValueDomestic;
	private byte MaxTargetPercentageInt;
	private byte TargetPercentageInt;
	private byte[] TFL_International;
	private byte[] ThresholdValueInt;
	private byte[] TermAppVer;
	private byte[] MerCateCode;
	private byte TransCateCode;
	private byte[] TrnCurrencyCode;
	private byte[] TermCountryCode;
	private byte[] TAC_Default;
	private byte[] TAC_Denial;
	private byte[] TAC_Online;
	private byte[] DDOL;
	private byte DDOL_Length;
	private byte[] TDOL;
	private int TDOL_Length;
	private byte TrnCurrencyExp;
	private byte[] EC_TFL;
	private byte TermType;
	private byte[] TermCap;
	private byte[] AddTermCap;
	private byte[] RFOfflineLimit;
	private byte[] RFTransLimit;
	private byte[] RFCVMLimit;
	private byte[] TransProp;
	private byte StatusCheck;
	private byte[] AcquirerID;

	/**
	 * Returns the stored array itself, not a copy. It is null on a new instance until setAID is
	 * called or a parcel fills it.
	 */
	public byte[] getAID() {
		return AID;
	}

	/**
	 * Stores the caller's array itself, so later edits to that array show up in the next
	 * writeToParcel. Null is allowed and crosses as null.
	 */
	public void setAID(byte[] aID) {
		AID = aID;
	}

	public int getAID_Length() {
		return AID_Length;
	}

	/**
	 * Does not look at AID, so AID_Length can disagree with AID.length, and the receiving side
	 * gets whatever this holds.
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
		TFL_Domestic = tFL_Domestic;
	}

	public byte[] getThresholdValueDomestic() {
		return ThresholdValueDomestic;
	}

	public void setThresholdValueDomestic(byte[] thresholdValueDomestic) {
		ThresholdValueDomestic = thresholdValueDomestic;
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
		TFL_International = tFL_International;
	}

	public byte[] getThresholdValueInt() {
		return ThresholdValueInt;
	}

	public void setThresholdValueInt(byte[] thresholdValueInt) {
		ThresholdValueInt = thresholdValueInt;
	}

	public byte[] getTermAppVer() {
		return TermAppVer;
	}

	public void setTermAppVer(byte[] termAppVer) {
		TermAppVer = termAppVer;
	}

	public byte[] getMerCateCode() {
		return MerCateCode;
	}

	public void setMerCateCode(byte[] merCateCode) {
		MerCateCode = merCateCode;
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
		TrnCurrencyCode = trnCurrencyCode;
	}

	public byte[] getTermCountryCode() {
		return TermCountryCode;
	}

	public void setTermCountryCode(byte[] termCountryCode) {
		TermCountryCode = termCountryCode;
	}

	public byte[] getTAC_Default() {
		return TAC_Default;
	}

	public void setTAC_Default(byte[] tAC_Default) {
		TAC_Default = tAC_Default;
	}

	public byte[] getTAC_Denial() {
		return TAC_Denial;
	}

	public void setTAC_Denial(byte[] tAC_Denial) {
		TAC_Denial = tAC_Denial;
	}

	public byte[] getTAC_Online() {
		return TAC_Online;
	}

	public void setTAC_Online(byte[] tAC_Online) {
		TAC_Online = tAC_Online;
	}

	public byte[] getDDOL() {
		return DDOL;
	}

	public void setDDOL(byte[] dDOL) {
		DDOL = dDOL;
	}

	public byte getDDOL_Length() {
		return DDOL_Length;
	}

	public void setDDOL_Length(byte dDOL_Length) {
		DDOL_Length = dDOL_Length;
	}

	public byte[] getTDOL() {
		return TDOL;
	}

	public void setTDOL(byte[] tDOL) {
		TDOL = tDOL;
	}

	public int getTDOL_Length() {
		return TDOL_Length;
	}

	/**
	 * Independent of TDOL: setting TDOL to five bytes leaves this at its earlier value, which is 0
	 * for a new object.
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
		EC_TFL = eC_TFL;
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
		TermCap = termCap;
	}

	public byte[] getAddTermCap() {
		return AddTermCap;
	}

	public void setAddTermCap(byte[] addTermCap) {
		AddTermCap = addTermCap;
	}

	public byte[] getRFOfflineLimit() {
		return RFOfflineLimit;
	}

	public void setRFOfflineLimit(byte[] rFOfflineLimit) {
		RFOfflineLimit = rFOfflineLimit;
	}

	public byte[] getRFTransLimit() {
		return RFTransLimit;
	}

	public void setRFTransLimit(byte[] rFTransLimit) {
		RFTransLimit = rFTransLimit;
	}

	public byte[] getRFCVMLimit() {
		return RFCVMLimit;
	}

	public void setRFCVMLimit(byte[] rFCVMLimit) {
		RFCVMLimit = rFCVMLimit;
	}

	public byte[] getTransProp() {
		return TransProp;
	}

	public void setTransProp(byte[] transProp) {
		TransProp = transProp;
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

	public void setAcquirerID(byte[] acquirerID) {
		AcquirerID = acquirerID;
	}

	/**
	 * Returns 0, declaring that the parcel holds no file descriptors; every field here is bytes or
	 * ints.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is not consulted, so the output is the same for a return value and for an argument.
	 */
	public void writeToParcel(Parcel out, int flags) {
		// This is field 1 of 35, and the write order here is the wire format, so inserting a field
		// means inserting its read at the same place in createFromParcel.
		out.writeByteArray(AID);
		out.writeInt(AID_Length);
		out.writeByte(AppSelIndicator);
		out.writeByte(TerminalPriority);
		out.writeByte(MaxTargetDomestic);
		out.writeByte(TargetPercentageDomestic);
		out.writeByteArray(TFL_Domestic);
		out.writeByteArray(ThresholdValueDomestic);
		out.writeByte(MaxTargetPercentageInt);
		out.writeByte(TargetPercentageInt);
		out.writeByteArray(TFL_International);
		out.writeByteArray(ThresholdValueInt);
		out.writeByteArray(TermAppVer);
		out.writeByteArray(MerCateCode);
		out.writeByte(TransCateCode);
		out.writeByteArray(TrnCurrencyCode);
		out.writeByteArray(TermCountryCode);
		out.writeByteArray(TAC_Default);
		out.writeByteArray(TAC_Denial);
		out.writeByteArray(TAC_Online);
		out.writeByteArray(DDOL);
		// writeByte matches readByte in createFromParcel; switching this to writeInt would
		// misalign TDOL and every field after it.
		out.writeByte(DDOL_Length);
		out.writeByteArray(TDOL);
		out.writeInt(TDOL_Length);
		out.writeByte(TrnCurrencyExp);
		out.writeByteArray(EC_TFL);
		out.writeByte(TermType);
		out.writeByteArray(TermCap);
		out.writeByteArray(AddTermCap);
		out.writeByteArray(RFOfflineLimit);
		out.writeByteArray(RFTransLimit);
		out.writeByteArray(RFCVMLimit);
		out.writeByteArray(TransProp);
		out.writeByte(StatusCheck);
		out.writeByteArray(AcquirerID);
	}
}
