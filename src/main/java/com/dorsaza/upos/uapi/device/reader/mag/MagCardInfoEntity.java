/*
 * Holds a card's three track strings and one int result per track, and moves them across the
 * binder as a Parcelable. writeToParcel writes the three strings, then the three ints;
 * readFromParcel reads them in that order, and CREATOR makes an empty entity and fills it from the
 * parcel. The getters and setters read and write the fields without checks.
 */
package com.dorsaza.upos.uapi.device.reader.mag;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tracks of a swiped card; each valid result is 0 pass, 1 fail, 2 not verified.
 */
public class MagCardInfoEntity implements Parcelable {
	/**
	 * Any track may be null; writeString and readString carry null through.
	 */
	private String tk1;
	private String tk2;
	private String tk3;
	private int tk1ValidResult;
	private int tk2ValidResult;
	private int tk3ValidResult;

	public static final Parcelable.Creator<MagCardInfoEntity> CREATOR = new Parcelable.Creator<MagCardInfoEntity>() {
		public MagCardInfoEntity createFromParcel(Parcel in) {
			MagCardInfoEntity value = new MagCardInfoEntity();
			value.readFromParcel(in);
			return value;
		}

		public MagCardInfoEntity[] newArray(int size) {
			return new MagCardInfoEntity[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(tk1);
		out.writeString(tk2);
		out.writeString(tk3);
		out.writeInt(tk1ValidResult);
		out.writeInt(tk2ValidResult);
		out.writeInt(tk3ValidResult);
	}

	/**
	 * Must mirror writeToParcel exactly: the strings and the ints look alike on the wire, so
	 * swapping two reads would move values between tracks without an error.
	 */
	public void readFromParcel(Parcel in) {
		tk1 = in.readString();
		tk2 = in.readString();
		tk3 = in.readString();
		tk1ValidResult = in.readInt();
		tk2ValidResult = in.readInt();
		tk3ValidResult = in.readInt();
	}

	public String getTk1() {
		return tk1;
	}

	public void setTk1(String tk1) {
		this.tk1 = tk1;
	}

	public String getTk2() {
		return tk2;
	}

	public void setTk2(String tk2) {
		this.tk2 = tk2;
	}

	public String getTk3() {
		return tk3;
	}

	public void setTk3(String tk3) {
		this.tk3 = tk3;
	}

	public int getTk1ValidResult() {
		return tk1ValidResult;
	}

	public void setTk1ValidResult(int tk1ValidResult) {
		this.tk1ValidResult = tk1ValidResult;
	}

	public int getTk2ValidResult() {
		return tk2ValidResult;
	}

	public void setTk2ValidResult(int tk2ValidResult) {
		this.tk2ValidResult = tk2ValidResult;
	}

	public int getTk3ValidResult() {
		return tk3ValidResult;
	}

	public void setTk3ValidResult(int tk3ValidResult) {
		this.tk3ValidResult = tk3ValidResult;
	}
}
