package com.dorsaza.upos.uapi.card.industry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One command for the industry card handler: the command goes in, the card's answer (dataOut, dataOutLen, swa, swb) comes back in the same object.
 */
public class IndustryCardCmd implements Parcelable {
	private byte cla;
	private byte ins;
	private byte p1;
	private byte p2;
	private int lc;
	private byte[] dataIn;
	private int le;
	private byte[] dataOut;
	private int dataOutLen;
	private byte swa;
	private byte swb;

	public static final Parcelable.Creator<IndustryCardCmd> CREATOR = new Parcelable.Creator<IndustryCardCmd>() {
		public IndustryCardCmd createFromParcel(Parcel in) {
			IndustryCardCmd value = new IndustryCardCmd();
			value.readFromParcel(in);
			return value;
		}

		public IndustryCardCmd[] newArray(int size) {
			return new IndustryCardCmd[size];
		}
	};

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

	public byte getCla() {
		return cla;
	}

	public void setCla(byte cla) {
		this.cla = cla;
	}

	public byte getIns() {
		return ins;
	}

	public void setIns(byte ins) {
		this.ins = ins;
	}

	public byte getP1() {
		return p1;
	}

	public void setP1(byte p1) {
		this.p1 = p1;
	}

	public byte getP2() {
		return p2;
	}

	public void setP2(byte p2) {
		this.p2 = p2;
	}

	public int getLc() {
		return lc;
	}

	public void setLc(int lc) {
		this.lc = lc;
	}

	public byte[] getDataIn() {
		return dataIn;
	}

	public void setDataIn(byte[] dataIn) {
		this.dataIn = dataIn;
	}

	public int getLe() {
		return le;
	}

	public void setLe(int le) {
		this.le = le;
	}

	public byte[] getDataOut() {
		return dataOut;
	}

	public void setDataOut(byte[] dataOut) {
		this.dataOut = dataOut;
	}

	public int getDataOutLen() {
		return dataOutLen;
	}

	public void setDataOutLen(int dataOutLen) {
		this.dataOutLen = dataOutLen;
	}

	public byte getSwa() {
		return swa;
	}

	public void setSwa(byte swa) {
		this.swa = swa;
	}

	public byte getSwb() {
		return swb;
	}

	public void setSwb(byte swb) {
		this.swb = swb;
	}
}
