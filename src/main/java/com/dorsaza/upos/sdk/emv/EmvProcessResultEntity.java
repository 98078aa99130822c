/*
 * Result of a finished EMV process: the script execution result bytes and a string of TLV tag
 * data.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * emv处理完成的结果：脚本执行结果和tlv数据。
 */
public class EmvProcessResultEntity implements SDKInterface {
	/** 脚本执行结果*/
	private byte[] scriptResult;
	
	/**tlv标签数据*/
	private  String tlvs="";

	public byte[] getScriptResult() {
		return scriptResult;
	}

	public void setScriptResult(byte[] scriptResult) {
		this.scriptResult = scriptResult;
	}

	/**
	 * Returns an empty string until setTlvs is called.
	 */
	public String getTlvs() {
		return tlvs;
	}

	public void setTlvs(String tlvValues) {
		this.tlvs = tlvValues;
	}
}
