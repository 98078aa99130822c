/*
 * Exception for ISO 8583 processing errors; each instance passes the fixed module tag
 * "ISO8583Error" and the caller's error code to CoreException.
 */
package com.dorsaza.upos.sdk.packet.iso8583.exception;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.core.base.exception.CoreException;

public class Iso8583Exception extends CoreException implements SDKInterface {
	private static final long serialVersionUID = 1L;
	private static final String strModule = "ISO8583Error";
	
	public Iso8583Exception(String errCode) {
		super(strModule, errCode);
	}
}
