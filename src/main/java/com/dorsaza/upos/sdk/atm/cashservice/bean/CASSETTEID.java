package com.dorsaza.upos.sdk.atm.cashservice.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identity of one cassette (hopper position, id, currency, note value and note size). The parcel
 * layout is the one CassetteIdCreator reads: eight values, the last int read into nBillVertical
 * a second time, so nBillVertical is written twice.
 */
public class CASSETTEID implements Parcelable {
	public int nHopper;// 钞箱位置
	public int nID;// 钞箱编号
	public String cID;// 钞箱名称
	public String cCurrency;// 币种
	public int nDenomination;// 面值
	public int nBillHorizontal;// 钞票长度
	public int nBillVertical;// 钞票宽度

	public static final Parcelable.Creator<CASSETTEID> CREATOR = new CassetteIdCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(nHopper);
		dest.writeInt(nID);
		dest.writeString(cID);
		dest.writeString(cCurrency);
		dest.writeInt(nDenomination);
		dest.writeInt(nBillHorizontal);
		dest.writeInt(nBillVertical);
		dest.writeInt(nBillVertical);
	}
}
