/*
 * Defines an action whose execute body is empty, so running it makes no service call and sets no
 * result.
 */
package com.dorsaza.upos.sdk.action.emv;

import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.exception.CallServiceException;

public class GetTlvsResultAction extends Action{
	private static final String logTag = GetTlvsResultAction.class.getSimpleName();
	@Override
	public void execute(String param) throws CallServiceException {
	}

}
