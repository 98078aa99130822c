/*
 * Carries one record of a card's transaction log. Most values come as a String paired with a
 * boolean that says whether the record held that value, so a caller checks the flag before using
 * the value. On a new entity the flags are false and the strings are null. The raw record is kept
 * in tlv, with its length in tlvLen.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * One record of the card's transaction log: each value with a flag telling whether the record holds it, and the raw record (tlv, tlvLen).
 */
public class EmvCardLogEntity implements SDKInterface {
	/**
	 * Each value is followed by its flag: amt with amtExist, otherAmt with otherAmtExist, and so
	 * on through merName. A false flag leaves the string beside it at whatever was last set, which
	 * is null on a new entity.
	 */
	private String amt;
	private boolean amtExist;
	private String otherAmt;
	private boolean otherAmtExist;
	private String transDate;
	private boolean dateExist;
	private String transTime;
	private boolean timeExist;
	private String cntCode;
	private boolean cntCodeExist;
	private String curCode;
	private boolean curExist;
	private String atc;
	private boolean atcExist;
	private String merName;
	private boolean merNameExist;
	/**
	 * is9Cexist has no value field of its own, and serveType has no flag. Each is set on its own.
	 */
	private boolean is9Cexist;
	private String serveType;
	/**
	 * tlvLen is stored apart from tlv.length, and nothing here ties the two together.
	 */
	private byte[] tlv;
	private int tlvLen;

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public boolean isAmtExist() {
		return amtExist;
	}

	public void setAmtExist(boolean amtExist) {
		this.amtExist = amtExist;
	}

	public String getOtherAmt() {
		return otherAmt;
	}

	public void setOtherAmt(String otherAmt) {
		this.otherAmt = otherAmt;
	}

	public boolean isOtherAmtExist() {
		return otherAmtExist;
	}

	public void setOtherAmtExist(boolean otherAmtExist) {
		this.otherAmtExist = otherAmtExist;
	}

	public String getTransDate() {
		return transDate;
	}

	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}

	public boolean isDateExist() {
		return dateExist;
	}

	public void setDateExist(boolean dateExist) {
		this.dateExist = dateExist;
	}

	public String getTransTime() {
		return transTime;
	}

	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}

	public boolean isTimeExist() {
		return timeExist;
	}

	public void setTimeExist(boolean timeExist) {
		this.timeExist = timeExist;
	}

	public String getCntCode() {
		return cntCode;
	}

	public void setCntCode(String cntCode) {
		this.cntCode = cntCode;
	}

	public boolean isCntCodeExist() {
		return cntCodeExist;
	}

	public void setCntCodeExist(boolean cntCodeExist) {
		this.cntCodeExist = cntCodeExist;
	}

	public String getCurCode() {
		return curCode;
	}

	public void setCurCode(String curCode) {
		this.curCode = curCode;
	}

	public boolean isCurExist() {
		return curExist;
	}

	public void setCurExist(boolean curExist) {
		this.curExist = curExist;
	}

	public String getAtc() {
		return atc;
	}

	public void setAtc(String atc) {
		this.atc = atc;
	}

	public boolean isAtcExist() {
		return atcExist;
	}

	public void setAtcExist(boolean atcExist) {
		this.atcExist = atcExist;
	}

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public boolean isMerNameExist() {
		return merNameExist;
	}

	public void setMerNameExist(boolean merNameExist) {
		this.merNameExist = merNameExist;
	}

	/**
	 * The boolean getters use the is prefix. For is9Cexist this doubles the prefix to isIs9Cexist,
	 * because the field name already starts with is.
	 */
	public boolean isIs9Cexist() {
		return is9Cexist;
	}

	public void setIs9Cexist(boolean is9Cexist) {
		this.is9Cexist = is9Cexist;
	}

	public String getServeType() {
		return serveType;
	}

	public void setServeType(String serveType) {
		this.serveType = serveType;
	}

	public byte[] getTlv() {
		return tlv;
	}

	public void setTlv(byte[] tlv) {
		this.tlv = tlv;
	}

	public int getTlvLen() {
		return tlvLen;
	}

	public void setTlvLen(int tlvLen) {
		this.tlvLen = tlvLen;
	}
}
