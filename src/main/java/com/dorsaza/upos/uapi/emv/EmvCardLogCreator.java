/*
 * Rebuilds EmvCardLog objects from a Parcel for the Parcelable machinery. createFromParcel
 * delegates to readCardLog, which reads nine flag-and-string pairs and then a length followed by a
 * byte array. newArray allocates typed arrays.
 */
package com.dorsaza.upos.uapi.emv;

import android.os.Parcel;
import android.os.Parcelable;


class EmvCardLogCreator implements Parcelable.Creator {
	EmvCardLogCreator() {
	}

	public Object createFromParcel(Parcel parcel) {
		return readCardLog(parcel);
	}

	// Each value is preceded by a flag (1 = present) telling whether it exists
	public EmvCardLog readCardLog(Parcel parcel) {
		EmvCardLog cardLog = new EmvCardLog();
		// Any flag value other than 1, including 0, gives false. The string after the flag is read
		// either way, which keeps every later read aligned.
		cardLog.amtExist = parcel.readInt() == 1;
		cardLog.amt = parcel.readString();
		cardLog.otherAmtExist = parcel.readInt() == 1;
		cardLog.otherAmt = parcel.readString();
		cardLog.transDateExist = parcel.readInt() == 1;
		cardLog.transDate = parcel.readString();
		cardLog.transTimeExist = parcel.readInt() == 1;
		cardLog.transTime = parcel.readString();
		cardLog.countryCodeExist = parcel.readInt() == 1;
		cardLog.countryCode = parcel.readString();
		cardLog.currencyCodeExist = parcel.readInt() == 1;
		cardLog.currencyCode = parcel.readString();
		cardLog.merchantNameExist = parcel.readInt() == 1;
		cardLog.merchantName = parcel.readString();
		cardLog.transTypeExist = parcel.readInt() == 1;
		cardLog.transType = parcel.readString();
		cardLog.atcExist = parcel.readInt() == 1;
		cardLog.atc = parcel.readString();
		// The length is read as its own int. logData must already be allocated with the written
		// size, because readByteArray fills it in place.
		cardLog.logDataLen = parcel.readInt();
		parcel.readByteArray(cardLog.logData);
		return cardLog;

	}

	public Object[] newArray(int size) {
		return newCardLogArray(size);
	}

	public EmvCardLog[] newCardLogArray(int size) {
		return new EmvCardLog[size];
	}
}
