/*
 * Carries an APDU command and the card's answer across the binder as one Parcelable. writeToParcel
 * and readFromParcel walk the eleven fields in the same fixed order, so a new field must take the
 * same position in both. CREATOR makes an empty object and fills it through readFromParcel.
 */
package com.dorsaza.upos.uapi.device.reader.id;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One APDU for the ID card reader's transparent channel: the command goes in, the card's answer (dataOut, dataOutLen, swa, swb) comes back in the same object.
 */
public class IdAPDUCmd implements Parcelable {
	private byte cla;
	private byte ins;
	private byte p1;
	private byte p2;
	private int lc;
	/**
	 * A null array is written as length -1 and comes back as null from createByteArray.
	 */
	private byte[] dataIn;
	private int le;
	private byte[] dataOut;
	private int dataOutLen;
	private byte swa;
	private byte swb;

	public static final Parcelable.Creator<IdAPDUCmd> CREATOR = new Parcelable.Creator<IdAPDUCmd>() {
		public IdAPDUCmd createFromParcel(Parcel in) {
			IdAPDUCmd value = new IdAPDUCmd();
			value.readFromParcel(in);
			return value;
		}

		public IdAPDUCmd[] newArray(int size) {
			return new IdAPDUCmd[size];
		}
	};

	/**
	 * 0 because none of the fields is a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeByte(cla);
		out.writeByte(ins);
		out.writeByte(p1);
		out.writeByte(p2);
		out.writeInt(lc);
		out.writeByteArray(dataIn);
		out.writeInt(le);
		out.writeByteArray(dataOut);
		out.writeInt(dataOutLen);
		out.writeByte(swa);
		out.writeByte(swb);
	}

	public void readFromParcel(Parcel in) {
		cla = in.readByte();
		ins = in.readByte();
		p1 = in.readByte();
		p2 = in.readByte();
		lc = in.readInt();
		dataIn = in.createByteArray();
		le = in.readInt();
		dataOut = in.createByteArray();
		dataOutLen = in.readInt();
		swa = in.readByte();
		swb = in.readByte();
	}

}
