/*
 * Plain holder for an EMV process result: script result bytes and a common string, each set and
 * read through getters and setters with no checks.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.CardReaderBase;

public class EmvProcessResultEntity implements CardReaderBase{

	private byte[] scriptResult;
	
	private String common;

	public byte[] getScriptResult() {
		return scriptResult;
	}

	public void setScriptResult(byte[] scriptResult) {
		this.scriptResult = scriptResult;
	}

	public String getCommon() {
		return common;
	}

	public void setCommon(String common) {
		this.common = common;
	}

}
