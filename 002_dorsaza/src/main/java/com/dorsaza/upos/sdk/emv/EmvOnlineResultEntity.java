/*
 * Holds the online authorization result passed to EmvManager.onSetOnlineProcResponse: a reject
 * code, an auth code and the received field 55 bytes. That method requires rejCode to be non-null.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.CardReaderBase;

public class EmvOnlineResultEntity implements CardReaderBase{

	private String rejCode;

	private String authCode;

	private byte[] recvField55;

	public String getRejCode() {
		return rejCode;
	}

	public void setRejCode(String rejCode) {
		this.rejCode = rejCode;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public byte[] getRecvField55() {
		return recvField55;
	}

	public void setRecvField55(byte[] recvField55) {
		this.recvField55 = recvField55;
	}
}
