/*
 * Carries the modem dial settings across a binder call as a Parcelable. writeToParcel and
 * readFromParcel walk the seven fields in one fixed order. CREATOR builds an empty instance and
 * fills it through readFromParcel. The getters and setters only read and write the fields, with no
 * checks.
 */
package com.dorsaza.upos.uapi.device.modem;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Dial parameters handed to the modem driver: up to three numbers, the outside-line prefix and its delay, and the connect time-out.
 */
public class DialParam implements Parcelable {
	private String phoneNumber1;
	private String phoneNumber2;
	private String phoneNumber3;
	private boolean needOutLine;
	private String outLineNumber;
	private int outDelayTime;
	private int connTimeOut;

	/**
	 * Android looks up a static field named CREATOR to rebuild a DialParam from a parcel. It
	 * starts from the no-argument constructor, so every field's value comes from readFromParcel.
	 */
	public static final Parcelable.Creator<DialParam> CREATOR = new Parcelable.Creator<DialParam>() {
		public DialParam createFromParcel(Parcel in) {
			DialParam value = new DialParam();
			value.readFromParcel(in);
			return value;
		}

		public DialParam[] newArray(int size) {
			return new DialParam[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	/**
	 * The field order here is the wire format: readFromParcel reads the same seven values in the
	 * same order. Adding, dropping or moving a field means changing both methods together;
	 * otherwise every later field is read from the wrong slot.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(phoneNumber1);
		out.writeString(phoneNumber2);
		out.writeString(phoneNumber3);
		// A boolean travels as an int, with true written as 1 and false as 0.
		out.writeInt(needOutLine ? 1 : 0);
		out.writeString(outLineNumber);
		out.writeInt(outDelayTime);
		out.writeInt(connTimeOut);
	}

	public void readFromParcel(Parcel in) {
		phoneNumber1 = in.readString();
		phoneNumber2 = in.readString();
		phoneNumber3 = in.readString();
		// Any nonzero int is read as true, so a 1 written above comes back as true.
		needOutLine = in.readInt() != 0;
		outLineNumber = in.readString();
		outDelayTime = in.readInt();
		connTimeOut = in.readInt();
	}

	public String getPhoneNumber1() {
		return phoneNumber1;
	}

	public void setPhoneNumber1(String phoneNumber1) {
		this.phoneNumber1 = phoneNumber1;
	}

	public String getPhoneNumber2() {
		return phoneNumber2;
	}

	public void setPhoneNumber2(String phoneNumber2) {
		this.phoneNumber2 = phoneNumber2;
	}

	public String getPhoneNumber3() {
		return phoneNumber3;
	}

	public void setPhoneNumber3(String phoneNumber3) {
		this.phoneNumber3 = phoneNumber3;
	}

	public boolean isNeedOutLine() {
		return needOutLine;
	}

	public void setNeedOutLine(boolean needOutLine) {
		this.needOutLine = needOutLine;
	}

	public String getOutLineNumber() {
		return outLineNumber;
	}

	public void setOutLineNumber(String outLineNumber) {
		this.outLineNumber = outLineNumber;
	}

	public int getOutDelayTime() {
		return outDelayTime;
	}

	public void setOutDelayTime(int outDelayTime) {
		this.outDelayTime = outDelayTime;
	}

	public int getConnTimeOut() {
		return connTimeOut;
	}

	public void setConnTimeOut(int connTimeOut) {
		this.connTimeOut = connTimeOut;
	}
}
