package com.dorsaza.upos.sdk.network;

/**
 * One Wi-Fi spot found by a scan: its BSSID and the SSID it announces.
 */
public class WifiSpotEntity {
	private String ssid;

	private String bssid;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}
}
