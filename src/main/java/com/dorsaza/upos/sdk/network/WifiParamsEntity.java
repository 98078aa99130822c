package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * The static address fields default to "" rather than null. ssid, password and authType stay null
 * until set. Defaults are DHCP on and SSID not hidden.
 */
public class WifiParamsEntity implements SDKInterface {
	/* The IP address to apply for next connection */
	private String wifiLocalIP = "";

	/* Gateway for next connection */
	private String wifiGate = "";

	/* Network prefix length for next connection */
	private String prefixLength = "";
	
	/* DNS1 for next connection */
	private String wifiDNS1 = "";

	/* DNS2 for next connection */
	private String wifiDNS2 = "";	
	
	/* SSID used for next connection */
	private String ssid;	
	public String getWifiLocalIP() {
		return wifiLocalIP;
	}

	public void setWifiLocalIP(String wifiLocalIP) {
		this.wifiLocalIP = wifiLocalIP;
	}

	public String getWifiGate() {
		return wifiGate;
	}

	public void setWifiGate(String wifiGate) {
		this.wifiGate = wifiGate;
	}

	public String getPrefixLength() {
		return prefixLength;
	}

	public void setPrefixLength(String prefixLength) {
		this.prefixLength = prefixLength;
	}

	public String getWifiDNS1() {
		return wifiDNS1;
	}

	public void setWifiDNS1(String wifiDNS1) {
		this.wifiDNS1 = wifiDNS1;
	}

	public String getWifiDNS2() {
		return wifiDNS2;
	}

	public void setWifiDNS2(String wifiDNS2) {
		this.wifiDNS2 = wifiDNS2;
	}
	/**
	 * password starts null and is stored as given.
	 */
	private String password;

	/* Wireless network authentication type */
	private WifiAuthTypeEnum authType;

	/* Whether the SSID of the wireless network is hidden */
	private boolean isHidden = false;

	/* Whether use the method of Dynamic Host Configuration Protocol to assign IP address */
	private boolean isDHCP = true;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public WifiAuthTypeEnum getAuthType() {
		return authType;
	}

	public void setAuthType(WifiAuthTypeEnum authType) {
		this.authType = authType;
	}

	public boolean isHidden() {
		return isHidden;
	}

	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	/**
	 * True by default, so the static address fields apply only after setDHCP(false).
	 */
	public boolean isDHCP() {
		return isDHCP;
	}

	public void setDHCP(boolean isDhcp) {
		this.isDHCP = isDhcp;
	}
}
