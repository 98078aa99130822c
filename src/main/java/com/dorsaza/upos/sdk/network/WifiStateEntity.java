package com.dorsaza.upos.sdk.network;

/**
 * State for a Wi-Fi link, adding the SSID, which stays null until set.
 */
public class WifiStateEntity extends StateEntity {
	private String ssid;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
}
