/*
 * Holds the online authorization reply that EmvManager.onSetOnlineProcResponse forwards to the
 * running EMV flow: the authorization code, the returned field 55 bytes, and the reject code.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SDKInterface;

public class EmvOnlineResultEntity implements SDKInterface {

	/**
	 * 联机授权码
	 */
	private String authCode;
	/**
	 * 返回的55域数据
	 */
	private byte[] recvField55;
	/**
	 * EmvManager.onSetOnlineProcResponse throws SdkException if this is null.
	 */
	private String rejCode;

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
