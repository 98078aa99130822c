/*
 * Holds a GPRS connection's state plus its APN, both read and set through accessors.
 */
package com.dorsaza.upos.sdk.network;

public class GprsStateEntity extends StateEntity {
	/* the Access Point Name */
	private String apn;

	public String getApn() {
		return apn;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}
}
