package com.dorsaza.upos.sdk.exception;

/**
 * Thrown when a call to the device service fails (RemoteException or no service).
 */
public class CallServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public CallServiceException() {
		super();
	}
}
