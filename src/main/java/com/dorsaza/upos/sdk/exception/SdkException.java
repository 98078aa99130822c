package com.dorsaza.upos.sdk.exception;

/**
 * Thrown when the SDK is used in a state that does not allow the call (not logged in, bad arguments).
 */
public class SdkException extends Exception {

	private static final long serialVersionUID = 1L;

	public SdkException() {
		super();
	}
}
