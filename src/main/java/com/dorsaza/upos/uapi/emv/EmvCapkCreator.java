/*
 * Rebuilds EmvCapk objects from a Parcel: createFromParcel and newArray hand off to typed helpers,
 * and readCapk reads the fields in a fixed order.
 */
package com.dorsaza.upos.uapi.emv;

import android.os.Parcel;
import android.os.Parcelable;

class EmvCapkCreator implements Parcelable.Creator {
	EmvCapkCreator() {
	}

	public Object createFromParcel(Parcel parcel) {
		return readCapk(parcel);
	}

	public EmvCapk readCapk(Parcel parcel) {
		EmvCapk capk = new EmvCapk();
		// readByteArray fills the array the new EmvCapk already holds, so its length must equal
		// the written length or the Parcel throws.
		parcel.readByteArray(capk.rid);
		capk.keyId = parcel.readByte();
		capk.hashInd = parcel.readByte();
		capk.arithInd = parcel.readByte();
		capk.modulLen = parcel.readInt();
		parcel.readByteArray(capk.modul);
		capk.exponentLen = parcel.readInt();
		parcel.readByteArray(capk.exponent);
		parcel.readByteArray(capk.expDate);
		parcel.readByteArray(capk.checkSum);
		return capk;
	}

	public Object[] newArray(int size) {
		return newCapkArray(size);
	}

	public EmvCapk[] newCapkArray(int size) {
		return new EmvCapk[size];
	}
}
