package com.dorsaza.upos.uapi.card.industry;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorsaza.upos.uapi.card.cpu.APDUCmd;

/**
 * One command for the industry card handler: the command goes in, the card's answer (dataOut, dataOutLen,
 * swa, swb) comes back in the same object. Its fields and parcel layout are those of APDUCmd.
 */
public class IndustryCardCmd extends APDUCmd {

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
}
