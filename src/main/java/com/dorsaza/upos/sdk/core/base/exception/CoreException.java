/*
 * Checked exception carrying an error code and the module it came from; the one-argument
 * constructor leaves the module at "Core", while the two-argument form sets both.
 */
package com.dorsaza.upos.sdk.core.base.exception;

import com.dorsaza.upos.sdk.SDKInterface;

/**
 * 自定义异常处理类
 * 
 */
public class CoreException extends Exception implements SDKInterface {
	private final String TAG = this.getClass().getSimpleName();
	private static final long serialVersionUID = 1L;
	private String errModule = "Core";
	/**
	 * 错误代码
	 */
	private String errCode = "";

	public CoreException(String errCode) {
		this.errCode = errCode;
	}

	public CoreException(String errMod, String errCode) {
		this.errCode = errCode;
		this.errModule = errMod;
	}

	public String getErrCode() {
		return errCode;
	}
	public String getErrModule() {
		return errModule;
	}

}
