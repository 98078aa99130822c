package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * Network connection types
 */
public enum NetworkTypeEnum implements SDKInterface {
	/**
	 * toInt codes are fixed per constant, not ordinals. LAN is ordinal 0 but code 1.
	 */
	LAN(1), // Local area network

	GPRS(2), // Mobile data network

	WIFI(3);// WLAN

	private int mType;

	NetworkTypeEnum(int type) {
		this.mType = type;
	}

	public int toInt() {
		return mType;
	}
}
