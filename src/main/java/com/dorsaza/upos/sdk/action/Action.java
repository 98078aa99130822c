package com.dorsaza.upos.sdk.action;

import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * One call to the device service. Managers run execute(null) and read the result from getRet().
 */
public abstract class Action {

	protected Object mRet;

	public abstract void execute(String param) throws CallServiceException;

	public Object getRet() {
		return mRet;
	}
}
