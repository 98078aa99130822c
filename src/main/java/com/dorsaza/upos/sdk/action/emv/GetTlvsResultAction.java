/*
 * An action whose execute does nothing: it makes no service call and leaves mRet untouched.
 */
package com.dorsaza.upos.sdk.action.emv;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * 获得TLV实体
 * 
 */
public class GetTlvsResultAction extends Action {
	private static final String TAG = "GetTlvsResultAction";

	@Override
	public void execute(String action) throws CallServiceException {

	}
}
