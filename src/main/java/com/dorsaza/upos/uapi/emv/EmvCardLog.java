package com.dorsaza.upos.uapi.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One record of the card's transaction log as the device service gives it (the service side of
 * EmvCardLogEntity): each value with a flag telling whether the record holds it, and the record's
 * raw data. logData has a fixed width, because EmvCardLogCreator reads into it; logDataLen gives its
 * used part.
 */
public class EmvCardLog implements Parcelable {
	public static final Parcelable.Creator CREATOR = new EmvCardLogCreator();

	boolean amtExist;
	String amt;
	boolean otherAmtExist;
	String otherAmt;
	boolean transDateExist;
	String transDate;
	boolean transTimeExist;
	String transTime;
	boolean countryCodeExist;
	String countryCode;
	boolean currencyCodeExist;
	String currencyCode;
	boolean merchantNameExist;
	String merchantName;
	boolean transTypeExist;
	String transType;
	boolean atcExist;
	String atc;
	int logDataLen;
	byte[] logData = new byte[128];

	public boolean isAmtExist() {
		return amtExist;
	}

	public String getAmt() {
		return amt;
	}

	public boolean isOtherAmtExist() {
		return otherAmtExist;
	}

	public String getOtherAmt() {
		return otherAmt;
	}

	public boolean isDateExist() {
		return transDateExist;
	}

	public String getTransDate() {
		return transDate;
	}

	public boolean isTimeExist() {
		return transTimeExist;
	}

	public String getTransTime() {
		return transTime;
	}

	public boolean isCntCodeExist() {
		return countryCodeExist;
	}

	public String getCntCode() {
		return countryCode;
	}

	public boolean isCurExist() {
		return currencyCodeExist;
	}

	public String getCurCode() {
		return currencyCode;
	}

	public boolean isMerNameExist() {
		return merchantNameExist;
	}

	public String getMerName() {
		return merchantName;
	}

	public boolean isIs9Cexist() {
		return transTypeExist;
	}

	public String getServeType() {
		return transType;
	}

	public boolean isAtcExist() {
		return atcExist;
	}

	public String getAtc() {
		return atc;
	}

	public int getTlvLen() {
		return logDataLen;
	}

	public byte[] getTlv() {
		return logData;
	}

	public int describeContents() {
		return 0;
	}

	/** Writes the fields in the order EmvCardLogCreator reads them, each value after its flag. */
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(amtExist ? 1 : 0);
		out.writeString(amt);
		out.writeInt(otherAmtExist ? 1 : 0);
		out.writeString(otherAmt);
		out.writeInt(transDateExist ? 1 : 0);
		out.writeString(transDate);
		out.writeInt(transTimeExist ? 1 : 0);
		out.writeString(transTime);
		out.writeInt(countryCodeExist ? 1 : 0);
		out.writeString(countryCode);
		out.writeInt(currencyCodeExist ? 1 : 0);
		out.writeString(currencyCode);
		out.writeInt(merchantNameExist ? 1 : 0);
		out.writeString(merchantName);
		out.writeInt(transTypeExist ? 1 : 0);
		out.writeString(transType);
		out.writeInt(atcExist ? 1 : 0);
		out.writeString(atc);
		out.writeInt(logDataLen);
		out.writeByteArray(logData);
	}
}
