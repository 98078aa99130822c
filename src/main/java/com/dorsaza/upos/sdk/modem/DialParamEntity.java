/*
 * Collects the settings for one modem dial as plain fields with getters and setters and no checks.
 * A new entity has null numbers, needOutLine false and both times at 0. The units of the times are
 * not set here.
 */
package com.dorsaza.upos.sdk.modem;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * What ModemManager.connect dials: up to three numbers, the outside-line prefix with its delay, and
 * the connect time-out.
 */
public class DialParamEntity implements SDKInterface {
	/**
	 * The three numbers are separate fields, not a list, so a caller with fewer numbers leaves the
	 * rest null.
	 */
	private String phoneNumber1;
	private String phoneNumber2;
	private String phoneNumber3;
	/**
	 * needOutLine is stored apart from outLineNumber and outDelayTime, and setting it does not
	 * fill them.
	 */
	private boolean needOutLine;
	private String outLineNumber;
	private int outDelayTime;
	private int connTimeOut;

	public String getPhoneNumber1() {
		return phoneNumber1;
	}

	public void setPhoneNumber1(String phoneNumber1) {
		this.phoneNumber1 = phoneNumber1;
	}

	public String getPhoneNumber2() {
		return phoneNumber2;
	}

	public void setPhoneNumber2(String phoneNumber2) {
		this.phoneNumber2 = phoneNumber2;
	}

	public String getPhoneNumber3() {
		return phoneNumber3;
	}

	public void setPhoneNumber3(String phoneNumber3) {
		this.phoneNumber3 = phoneNumber3;
	}

	public boolean isNeedOutLine() {
		return needOutLine;
	}

	public void setNeedOutLine(boolean needOutLine) {
		this.needOutLine = needOutLine;
	}

	public String getOutLineNumber() {
		return outLineNumber;
	}

	public void setOutLineNumber(String outLineNumber) {
		this.outLineNumber = outLineNumber;
	}

	public int getOutDelayTime() {
		return outDelayTime;
	}

	public void setOutDelayTime(int outDelayTime) {
		this.outDelayTime = outDelayTime;
	}

	public int getConnTimeOut() {
		return connTimeOut;
	}

	public void setConnTimeOut(int connTimeOut) {
		this.connTimeOut = connTimeOut;
	}
}
