package com.dorsaza.upos.uapi.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One CA public key as the device service's EMV kernel takes and gives it (the service side of
 * EmvCapkEntity). The byte arrays have fixed widths, because EmvCapkCreator reads into them: setters
 * copy into them (a longer value is cut, a shorter one leaves the rest as it was) and getters return
 * the whole array, whose used part the length fields give.
 */
public class EmvCapk implements Parcelable {
	public static final Parcelable.Creator CREATOR = new EmvCapkCreator();

	byte[] rid = new byte[5];
	byte keyId;
	byte hashInd;
	byte arithInd;
	int modulLen;
	byte[] modul = new byte[248];
	int exponentLen;
	byte[] exponent = new byte[3];
	byte[] expDate = new byte[3];
	byte[] checkSum = new byte[20];

	private static void copy(byte[] from, byte[] to) {
		if (from != null) {
			System.arraycopy(from, 0, to, 0, Math.min(from.length, to.length));
		}
	}

	public byte[] getRID() {
		return rid;
	}

	public void setRID(byte[] rid) {
		copy(rid, this.rid);
	}

	public byte getCA_PKIndex() {
		return keyId;
	}

	public void setCA_PKIndex(byte index) {
		keyId = index;
	}

	public byte getCA_HashAlgoIndicator() {
		return hashInd;
	}

	public void setCA_HashAlgoIndicator(byte indicator) {
		hashInd = indicator;
	}

	public byte getCA_PKAlgoIndicator() {
		return arithInd;
	}

	public void setCA_PKAlgoIndicator(byte indicator) {
		arithInd = indicator;
	}

	public int getLengthOfCAPKModulus() {
		return modulLen;
	}

	public void setLengthOfCAPKModulus(int len) {
		modulLen = len;
	}

	public byte[] getCAPKModulus() {
		return modul;
	}

	public void setCAPKModulus(byte[] modulus) {
		copy(modulus, modul);
	}

	public int getLengthOfCAPKExponent() {
		return exponentLen;
	}

	public void setLengthOfCAPKExponent(int len) {
		exponentLen = len;
	}

	public byte[] getCAPKExponent() {
		return exponent;
	}

	public void setCAPKExponent(byte[] exponent) {
		copy(exponent, this.exponent);
	}

	public byte[] getCAPKExpDate() {
		return expDate;
	}

	public void setCAPKExpDate(byte[] expDate) {
		copy(expDate, this.expDate);
	}

	public byte[] getChecksumHash() {
		return checkSum;
	}

	public void setChecksumHash(byte[] checkSum) {
		copy(checkSum, this.checkSum);
	}

	public int describeContents() {
		return 0;
	}

	/** Writes the fields in the order EmvCapkCreator reads them. */
	public void writeToParcel(Parcel out, int flags) {
		out.writeByteArray(rid);
		out.writeByte(keyId);
		out.writeByte(hashInd);
		out.writeByte(arithInd);
		out.writeInt(modulLen);
		out.writeByteArray(modul);
		out.writeInt(exponentLen);
		out.writeByteArray(exponent);
		out.writeByteArray(expDate);
		out.writeByteArray(checkSum);
	}
}
