package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * Codes do not follow declaration order, so convert with toInt(), never ordinal().
 */
public enum WifiAuthTypeEnum implements SDKInterface {
	OPEN(1), // No authentication
	WEP(2), // Wired Equivalent
			// Privacy (WEP)
			// authentication
	WPA2(4), // WiFi Protected
			// Access 2 (WPA2)
			// authentication
	WPA2_PSK(3);// WPA version 2 Pre-shared key (WPA2 PSK) authentication

	private int mType;

	WifiAuthTypeEnum(int type) {
		this.mType = type;
	}

	public int toInt() {
		return mType;
	}
}
