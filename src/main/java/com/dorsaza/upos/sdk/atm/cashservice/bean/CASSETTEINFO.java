package com.dorsaza.upos.sdk.atm.cashservice.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of one cassette: its identity, the notes it holds and the notes dispensed from it since
 * the counters were last cleared.
 */
public class CASSETTEINFO implements Parcelable {
	public CASSETTEID sCassetteID;// 钞箱标识
	public int nCount;// 当前张数
	public int nDispensed;// 已出钞张数

	public static final Parcelable.Creator<CASSETTEINFO> CREATOR = new Parcelable.Creator<CASSETTEINFO>() {
		@Override
		public CASSETTEINFO createFromParcel(Parcel source) {
			CASSETTEINFO info = new CASSETTEINFO();
			if (source.readInt() != 0) {
				info.sCassetteID = CASSETTEID.CREATOR.createFromParcel(source);
			}
			info.nCount = source.readInt();
			info.nDispensed = source.readInt();
			return info;
		}

		@Override
		public CASSETTEINFO[] newArray(int size) {
			return new CASSETTEINFO[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (sCassetteID != null) {
			dest.writeInt(1);
			sCassetteID.writeToParcel(dest, flags);
		} else {
			dest.writeInt(0);
		}
		dest.writeInt(nCount);
		dest.writeInt(nDispensed);
	}
}
